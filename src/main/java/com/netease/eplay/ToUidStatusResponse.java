/*
 * Parses a reply with a required Ret and a required target user id (type 21), both defaulting to
 * -1.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ToUidStatusResponse extends ServerResponse {

    public int ret = -1;
    public int toUid = -1;

    public ToUidStatusResponse(String json) {
        super();
        try {
            JSONObject root = new JSONObject(json);
            this.ret = root.getInt("Ret");
            // If Ret is present but ToUID is missing, ret holds the parsed value and toUid stays
            // -1.
            this.toUid = root.getInt("ToUID");
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 21;
    }

}
