/*
 * Wraps a target user id as {"ToUID":id} for command 0x15. The 0x17, 0x19 and 0x1A requests share
 * this body and differ in command id and needsAuth.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ToUidAltRequest extends BaseRequest2 {
    int toUid;

    public ToUidAltRequest(int _toUid) {
        toUid = _toUid;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // A failed put is logged and "{}" is returned.
        try {
            object.put("ToUID", toUid);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x15;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof ToUidAltRequest;
        if(b){
            // Matches another ToUidAltRequest with the same toUid.
            b = ((ToUidAltRequest)o).toUid == this.toUid;
        }
        return b;
    }
}
