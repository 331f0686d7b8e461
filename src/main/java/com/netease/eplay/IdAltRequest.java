/*
 * Sends a long user id as {"ID":id} under command 0x11; the 0x10 and 0x2B requests build the same
 * body.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class IdAltRequest extends BaseRequest2 {
    long userId;

    public IdAltRequest(long _userId) {
        userId = _userId;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // Errors are logged and "{}" is returned.
        try {
            object.put("ID", userId);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x11;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof IdAltRequest;
        if(b){
            // Equality compares the long id only.
            b = ((IdAltRequest)o).userId == this.userId;
        }
        return b;
    }
}
