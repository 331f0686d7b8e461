/*
 * Parses a type 99 response: Type defaults to 0, and each ReplyDynamicInfo entry is turned into a
 * ReplyNotice and appended to replies.
 */
package com.netease.eplay;

import java.util.ArrayList;

import com.netease.eplay.content.ReplyNotice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友回复我的回复
 * 
 *
 */
public class ReplyDynamicListResponse extends ServerResponse {
	public int type;
	public ArrayList replies = new ArrayList();
	public ReplyDynamicListResponse(String json) {
		try {
			JSONObject j = new JSONObject(json);
			type = j.optInt("Type", 0);
			// A missing array throws and is logged, leaving replies empty; a bad entry stops the
			// loop, keeping the notices parsed before it.
			JSONArray json_replies = j.getJSONArray("ReplyDynamicInfo");
			for (int idx = 0; idx < json_replies.length(); idx++) {
				JSONObject o = json_replies.getJSONObject(idx);
				ReplyNotice reply = ReplyNotice.fromJson(o);
				replies.add(reply);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	@Override
	public int getType() {
		return 99;
	}
}
