/*
 * Wraps one checked user id as {"CheckUID":id} for command 0x12; the 0x1E request sends the same
 * body under another command id.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUidOnlyRequest extends BaseRequest2 {
    int checkUid;

    public CheckUidOnlyRequest(int _uid) {
        checkUid = _uid;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // A failed put is only logged, leaving the empty object "{}" to be returned.
        try {
            object.put("CheckUID", checkUid);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x12;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof CheckUidOnlyRequest;
        if(b){
            // Equal only to another CheckUidOnlyRequest with the same id.
            b = ((CheckUidOnlyRequest)o).checkUid == this.checkUid;
        }
        return b;
    }
}
