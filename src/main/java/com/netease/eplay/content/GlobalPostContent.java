/*
 * Reads a post through PostContent, then the source game's id, name, icon and URL. Each defaults
 * to 0 or the empty string when absent.
 */
package com.netease.eplay.content;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A post of the cross-game board, with the game it came from.
 */
public class GlobalPostContent extends PostContent {
    public int fromGameId;
    public String fromGameName;
    public String fromGameIcon;
    public String fromGameUrl;

    public GlobalPostContent() {
    }

    public GlobalPostContent(JSONObject json) throws JSONException {
        super(json);
        fromGameId = json.optInt("FromGameID", 0);
        fromGameName = json.optString("FromGameName", "");
        fromGameIcon = json.optString("FromGameIcon", "");
        fromGameUrl = json.optString("FromGameURL", "");
    }
}
