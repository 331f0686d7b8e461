/*
 * Parses reply 13 into the normal posts, the pinned posts and the refined count; readPosts is
 * shared with reply 33.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply 13: one page of the local board, {Theme:[post…], TopTheme:[post…], RefinedCount}.
 */
public class PostPageMessage extends ServerResponse {
    public ArrayList posts;
    public ArrayList topPosts;
    public int refinedCount;

    public PostPageMessage(String json) {
        try {
            JSONObject root = new JSONObject(json);
            posts = readPosts(root.optJSONArray("Theme"));
            topPosts = readPosts(root.optJSONArray("TopTheme"));
            refinedCount = root.optInt("RefinedCount", 0);
        } catch (JSONException e) {
            // Fields read before a failure keep their values: if TopTheme holds a bad element,
            // posts is set, topPosts stays null and refinedCount stays 0.
            Logger.logException(e);
        }
    }

    /**
     * A null array yields an empty list, never null.
     */
    static ArrayList readPosts(JSONArray array) throws JSONException {
        ArrayList result = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) {
            result.add(new PostContent(array.getJSONObject(i)));
        }
        return result;
    }

    @Override
    public int getType() {
        return 13;
    }
}
