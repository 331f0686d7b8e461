/*
 * Serializes a target user id as {"ToUID":id} for command 0x1A, with needsAuth answering false.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ToUidNoAuthRequest extends BaseRequest2 {
    int toUid;

    public ToUidNoAuthRequest(int _toUid) {
        toUid = _toUid;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // A failed put is logged and "{}" is returned.
            object.put("ToUID", toUid);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x1A;
    }

    @Override
    public boolean needsAuth() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof ToUidNoAuthRequest;
        if(b){
            // Equal when toUid matches.
            b = ((ToUidNoAuthRequest)o).toUid == this.toUid;
        }
        return b;
    }
}
