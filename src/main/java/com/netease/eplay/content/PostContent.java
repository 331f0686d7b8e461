/*
 * Extends Content with a post's board fields. These are read from JSON with defaults, copied field
 * by field in copyFrom, partly folded into getKey, and used by compareTo to order posts.
 */
package com.netease.eplay.content;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A post of the local board. replyTime is the time of its last reply, which orders the board (newest first).
 */
public class PostContent extends Content implements Comparable {
    public long replyTime;
    public int replyCount;
    public int checkCount;
    public UserCommunityRank rank;
    public int type;
    public boolean refined;
    public boolean locked;
    public boolean pinned;

    public PostContent() {
    }

    /** Adds ReplyTime, ReplyCount, CheckCount, Type, Refined, Locked, Pinned and the author's rank keys. */
    public PostContent(JSONObject json) throws JSONException {
        super(json);
        // A post with no ReplyTime uses its own time, so a post without replies sorts by when it
        // was made.
        replyTime = json.optLong("ReplyTime", time);
        replyCount = json.optInt("ReplyCount", 0);
        checkCount = json.optInt("CheckCount", 0);
        rank = UserCommunityRank.fromJson(json);
        type = json.optInt("Type", 0);
        refined = json.optBoolean("Refined", false);
        locked = json.optBoolean("Locked", false);
        pinned = json.optBoolean("Pinned", false);
    }

    public boolean isTruncated() {
        return refined;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isPinned() {
        return pinned;
    }

    @Override
    public String getKey() {
        // Appending both counts makes the key change when the reply or check count changes.
        return super.getKey() + "/" + replyCount + "/" + checkCount;
    }

    @Override
    public void copyFrom(Content other) {
        super.copyFrom(other);
        // Any other Content copies only the shared fields, and the post fields keep their old
        // values.
        if (other instanceof PostContent) {
            PostContent post = (PostContent) other;
            replyTime = post.replyTime;
            replyCount = post.replyCount;
            checkCount = post.checkCount;
            rank = post.rank;
            type = post.type;
            refined = post.refined;
            locked = post.locked;
            pinned = post.pinned;
        }
    }

    @Override
    public int compareTo(Object o) {
        PostContent other = (PostContent) o;
        // Later reply time comes first, then the higher id. Times 50 and 40 put the 50 post first;
        // with equal times, ids 8 and 3 put 8 first. A non-PostContent argument throws
        // ClassCastException.
        if (replyTime != other.replyTime) {
            return replyTime > other.replyTime ? -1 : 1;
        }
        return id > other.id ? -1 : (id < other.id ? 1 : 0);
    }
}
