/*
 * Serializes one long user id as {"ID":id} for command 0x10, the same body as the 0x11 and 0x2B
 * requests.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class IdRequest extends BaseRequest2 {
    long userId;

    public IdRequest(long _id) {
        userId = _id;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // Any JSONException is logged and the empty object is returned.
        try {
            object.put("ID", userId);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x10;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof IdRequest;
        if(b){
            // Two requests match on equal userId.
            b = ((IdRequest)o).userId == this.userId;
        }
        return b;
    }
}
