/*
 * Sends one checked user id as {"CheckUID":id} under command 0x1E; the body is the same as the
 * 0x12 request's, and the int is the only state compared or sent.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUidRequest extends BaseRequest2 {
    int checkUid;

    public CheckUidRequest(int _uid) {
        checkUid = _uid;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // If the put fails, the error is logged and "{}" is returned.
        try {
            object.put("CheckUID", checkUid);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x1E;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof CheckUidRequest;
        if(b){
            // Matching is by checkUid alone.
            b = ((CheckUidRequest)o).checkUid == this.checkUid;
        }
        return b;
    }
}
