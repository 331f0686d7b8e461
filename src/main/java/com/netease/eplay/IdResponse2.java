/*
 * Parses type 14 replies: Ret is read first, and ID only when Ret is 0, so id stays 0 on failure.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新-返回json里的ID字段的Response
 *
 */

public class IdResponse2 extends ServerResponse {
	public int ret;
	public long id;

	public IdResponse2(String json) {
		try {
			JSONObject j = new JSONObject(json);
			ret = j.getInt("Ret");
			if (ret == 0) {
				id = j.getLong("ID");
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	@Override
	public int getType() {
		return 14;
	}
}
