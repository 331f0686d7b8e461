/*
 * Parses type 100 replies, reading only Type; a missing Type is logged and leaves type at 0.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应的data只有Type
 * 
 */
public class TypeResponse extends ServerResponse {
	public int type;

	public TypeResponse(String json) {
		try {
			JSONObject j = new JSONObject(json);
			type = j.getInt("Type");
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	@Override
	public int getType() {
		return 100;
	}
}
