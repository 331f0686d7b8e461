/*
 * Parses a theme-invite reply (type 501). When Ret is 0 it reads the theme id and the inviting
 * game's name, icon and URL.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeInviteResponse extends ServerResponse {
    public int code;
    public int ret;
    public int themeId;
    public String fromGameName;
    public String fromGameIcon;
    public String fromGameUrl;

    public ThemeInviteResponse(String json) {
        super();
        try {
            JSONObject root = new JSONObject(json);
            // Ret is required; if it is missing, the catch leaves ret at 0 and every other field
            // at its default.
            ret = root.getInt("Ret");
            if (ret == 0) {
                themeId = root.getInt("ThemeID");
                fromGameName = root.getString("FromGameName");
                fromGameIcon = root.getString("FromGameIcon");
                fromGameUrl = root.getString("FromGameURL");
            }
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public int getType() {
        return 501;
    }
}
