/*
 * Command 0x17 request with body {"ToUID":id}. toUid is public, so callers can change it after
 * construction, and the new value shows in later toJson and equals calls.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ToUidRequest extends BaseRequest2 {
    public int toUid;

    public ToUidRequest(int _ToUid) {
        toUid = _ToUid;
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
        return 0x17;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof ToUidRequest;
        if(b){
            // Compares toUid alone.
            b = ((ToUidRequest)o).toUid == this.toUid;
        }
        return b;
    }
}
