/*
 * Parses a game-invite reply (type 502). The invite id and the inviting game's name, icon and URL
 * are read only when Ret is 0.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInviteResponse extends ServerResponse {
    public int code;
    public int ret;
    public long id;
    public String fromGameName;
    public String fromGameIcon;
    public String fromGameUrl;

    public GameInviteResponse(String json) {
        super();
        try {
            JSONObject root = new JSONObject(json);
            // A missing Ret throws here and leaves ret at its default 0, with id still 0 and the
            // strings still null.
            ret = root.getInt("Ret");
            if (ret == 0) {
                id = root.getLong("ID");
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
        return 502;
    }
}
