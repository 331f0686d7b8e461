/*
 * Parses a post detail reply of type 504. An optional ThemeDetail object becomes the post, and the
 * required Reply array becomes the reply list.
 */
package com.netease.eplay;

import com.netease.eplay.content.GlobalPostContent;
import com.netease.eplay.content.GlobalReplyContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailResult extends ServerResponse {
	public GlobalPostContent post;
	public ArrayList replies;

	public PostDetailResult(String json) {
		try {
			JSONObject jObj = new JSONObject(json);

			GlobalPostContent mPost = null;
			if (jObj.has("ThemeDetail")) {
				JSONObject detail = jObj.getJSONObject("ThemeDetail");
				mPost = new GlobalPostContent(detail);
			}
			JSONArray jArray = jObj.getJSONArray("Reply");
			ArrayList mReplies = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject item = jArray.getJSONObject(i);
				GlobalReplyContent reply = new GlobalReplyContent(item);
				mReplies.add(reply);
			}

			// Both fields are set only after the whole parse succeeds, so any JSON error leaves
			// both null rather than half filled; a missing ThemeDetail alone leaves only post
			// null.
			post = mPost;
			replies = mReplies;
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	@Override
	public int getType() {
		return 504;
	}
}
