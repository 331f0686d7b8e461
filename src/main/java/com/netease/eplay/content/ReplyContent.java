package com.netease.eplay.content;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply to a post: its floor (seq id) and the floor it answers (0 for the post itself).
 */
public class ReplyContent extends Content {
    public long postId;
    public long postTime;
    public UserCommunityRank rank;
    public int toSeqId;

    /** Adds ThemeID, ToSeqID and the author's rank keys to the shared keys. */
    public ReplyContent(JSONObject json) throws JSONException {
        super(json);
        postId = json.optLong("ThemeID", id >>> 32);
        postTime = time;
        rank = UserCommunityRank.fromJson(json);
        toSeqId = json.optInt("ToSeqID", 0);
    }

    /** A reply being sent, before the server has given it an id. */
    public ReplyContent(String text, ArrayList pics, long postId) {
        this.text = text;
        this.pics = pics != null ? pics : new ArrayList();
        this.postId = postId;
        refreshPostTime();
    }

    public int getSeqId() {
        return (int) id;
    }

    public int getToSeqId() {
        return toSeqId;
    }

    public void refreshPostTime() {
        time = System.currentTimeMillis() / 1000;
        postTime = time;
    }
}
