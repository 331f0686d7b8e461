/*
 * Parses a reply of type 505 that carries only a Ret code.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResult extends ServerResponse {
	/**
	 * Stays -1 when the JSON fails to parse or lacks Ret.
	 */
	public int ret = -1;

	public StatusResult(String json) {
		try {
			JSONObject jObj = new JSONObject(json);
			ret = jObj.getInt("Ret");
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	@Override
	public int getType() {
		return 505;
	}
}
