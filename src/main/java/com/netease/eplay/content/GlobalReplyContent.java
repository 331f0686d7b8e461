/*
 * Adds the author's game fields to a reply, and each absent key gives 0 or empty text. getFloor
 * returns the reply's seq id.
 */
package com.netease.eplay.content;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply on the cross-game board, with the game its author plays.
 */
public class GlobalReplyContent extends ReplyContent {
    public int fromGameId;
    public String fromGameName;
    public String fromGameIcon;
    public String fromGameUrl;

    public GlobalReplyContent(JSONObject json) throws JSONException {
        super(json);
        fromGameId = json.optInt("FromGameID", 0);
        fromGameName = json.optString("FromGameName", "");
        fromGameIcon = json.optString("FromGameIcon", "");
        fromGameUrl = json.optString("FromGameURL", "");
    }

    public int getFloor() {
        return getSeqId();
    }
}
