/*
 * Parses a server reply carrying a single count into btqThemeCount; ServerResponse.create builds
 * it for message type 34.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class BtqThemeCountResponse extends ServerResponse {

    public int btqThemeCount;

    public BtqThemeCountResponse(String json) {
        super();
        JSONObject root;

        try {
            root = new JSONObject(json);
            // optInt falls back to 0 when the key is absent, so only malformed JSON reaches the
            // catch.
            this.btqThemeCount = root.optInt("BtqThemeCount", 0);
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 34;
    }

}
