/*
 * Parses a theme-count reply (type 40) into a theme type and a count.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeCountResponse extends ServerResponse {
    public int themeType;
    public int themeCount;

    public ThemeCountResponse(String json) {
        super();
        JSONObject root;

        try {
            root = new JSONObject(json);
            themeType = root.optInt("ThemeType");
            // ThemeType is optional and becomes 0, but ThemeCount is required. If ThemeCount is
            // missing, themeType is already set and themeCount stays 0.
            themeCount = root.getInt("ThemeCount");
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 40;
    }

}
