/*
 * Command 0x2B request whose body is {"ID":id}, built from a long user id.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class LongIdRequest extends BaseRequest2 {
    long userId;

    public LongIdRequest(long _userId) {
        userId = _userId;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // A failed put is logged and "{}" is returned.
        try {
            object.put("ID", userId);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x2B;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof LongIdRequest;
        if(b){
            // Matched by userId alone, as no other state is held.
            b = ((LongIdRequest)o).userId == this.userId;
        }
        return b;
    }
}
