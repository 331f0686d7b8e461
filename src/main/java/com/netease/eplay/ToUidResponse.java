/*
 * Parses a reply holding an optional Ret and a required target user id (type 23).
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ToUidResponse extends ServerResponse {
    public int ret;
    public int toUid;

    public ToUidResponse(String json) {
        super();

        try {
            JSONObject root = new JSONObject(json);
            ret = root.optInt("Ret", 0);
            // A missing Ret counts as 0. A missing ToUID throws, leaving toUid at 0 after ret has
            // already been set.
            toUid = root.getInt("ToUID");
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 23;
    }
}
