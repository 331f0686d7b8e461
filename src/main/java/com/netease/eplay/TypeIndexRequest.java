/*
 * Pairs a type and an index into {"Type":t,"Index":i} for command 0x0D.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeIndexRequest extends BaseRequest2 {
    int type, index;

    public TypeIndexRequest(int _type, int _index) {
        type = _type;
        index = _index;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // A JSONException is logged and the partial object is still returned.
        try {
            object.put("Type", type);
            object.put("Index", index);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x0D;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof TypeIndexRequest;
        if(b){
            TypeIndexRequest request = (TypeIndexRequest)o;
            // Both ints must match; swapping type and index gives a different request.
            b = this.type == request.type && this.index==request.index;
        }
        return b;
    }
}
