/*
 * Turns the reply JSON into GlobalPostContent objects, one for each element of Theme.
 */
package com.netease.eplay;

import com.netease.eplay.content.GlobalPostContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply 503: one page of the cross-game board, {Theme:[post with FromGame… keys]}.
 */
public class PostListResponse extends ServerResponse {
    public ArrayList posts;

    public PostListResponse(String json) {
        try {
            JSONArray array = new JSONObject(json).optJSONArray("Theme");
            ArrayList result = new ArrayList();
            for (int i = 0; array != null && i < array.length(); i++) {
                result.add(new GlobalPostContent(array.getJSONObject(i)));
            }
            // Assigned only after every element has parsed, so a bad element leaves posts null
            // rather than half filled; a missing Theme gives an empty list.
            posts = result;
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    @Override
    public int getType() {
        return 503;
    }
}
