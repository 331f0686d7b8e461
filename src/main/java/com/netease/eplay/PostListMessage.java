/*
 * Parses reply 33 with the same post reader that reply 13 uses.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply 33: one page of the refined posts, {Theme:[post…]}.
 */
public class PostListMessage extends ServerResponse {
    public ArrayList<PostContent> postList;

    public PostListMessage(String json) {
        try {
            // A missing Theme array gives an empty list; JSON that fails to parse is logged and
            // leaves postList null.
            postList = PostPageMessage.readPosts(new JSONObject(json).optJSONArray("Theme"));
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    @Override
    public int getType() {
        return 33;
    }
}
