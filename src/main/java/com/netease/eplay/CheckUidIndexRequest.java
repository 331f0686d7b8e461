/*
 * Serializes a checked user id and an index into {"CheckUID":id,"Index":i} for command 0x14, with
 * the same payload layout as the 0x13 request.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUidIndexRequest extends BaseRequest2 {
    int checkUid;
    int index;

    public CheckUidIndexRequest(int _uid, int _index) {
        checkUid = _uid;
        index = _index;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        // On a JSONException only a log entry is made, and the partial object is still returned.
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
        return 0x14;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof CheckUidIndexRequest;
        if(b){
            CheckUidIndexRequest request = (CheckUidIndexRequest)o;
            // Two requests match when checkUid and index are both equal.
            b = this.checkUid == request.checkUid && this.index==request.index;
        }
        return b;
    }
}
