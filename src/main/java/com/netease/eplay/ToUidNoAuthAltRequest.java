/*
 * Sends {"ToUID":id} under command 0x19, with needsAuth answering false.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ToUidNoAuthAltRequest extends BaseRequest2 {
    int toUid;

    public ToUidNoAuthAltRequest(int _toUid) {
        toUid = _toUid;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("ToUID", toUid);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x19;
    }

    @Override
    public boolean needsAuth() {
        // False here, where the 0x15 and 0x17 requests with the same body answer true.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof ToUidNoAuthAltRequest;
        if(b){
            // Compared by toUid only.
            b = ((ToUidNoAuthAltRequest)o).toUid == this.toUid;
        }
        return b;
    }
}
