/*
 * Builds the JSON body for command 0x13 from a checked user id and an index, giving
 * {"CheckUID":id,"Index":i}. Its payload matches the 0x14 request, so only getCmdId tells the two
 * apart.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUidIndexAltRequest extends BaseRequest2 {
    int checkUid;
    int index;

    public CheckUidIndexAltRequest(int _uid, int _index) {
        checkUid = _uid;
        index = _index;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // Errors are logged, not thrown, and the partly built object is still returned.
        try {
            object.put("CheckUID", checkUid);
            object.put("Index", index);
        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x13;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof CheckUidIndexAltRequest;
        if(b){
            CheckUidIndexAltRequest request = (CheckUidIndexAltRequest)o;
            // Equality is by value on both ints, so two requests for the same id and index match.
            b = this.checkUid == request.checkUid && this.index==request.index;
        }
        return b;
    }
}
