/*
 * Parses type 12 replies: ThemeID is read only when Ret is 0, so themeId stays 0 on any failure.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeResponse extends ServerResponse {
	public int ret;
	public int themeId;

	public ThemeResponse(String json) {
		try {
			JSONObject j = new JSONObject(json);
			ret = j.getInt("Ret");
			if (ret == 0) {
				themeId = j.getInt("ThemeID");
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	@Override
	public int getType() {
		return 12;
	}
}
