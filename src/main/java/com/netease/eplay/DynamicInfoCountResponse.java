/*
 * Parses a type 101 response holding a Type and a count of new items.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有多少条新动态
 * 
 */
public class DynamicInfoCountResponse extends ServerResponse {
	// 值为Type
	public int type;
	// 服务器对应类型的通知消息数量
	public int dynamicInfoNum;

	public DynamicInfoCountResponse(String json) {
		try {
			JSONObject j = new JSONObject(json);
			// optInt leaves missing or non-numeric keys at 0 rather than failing.
			type = j.optInt("Type", 0);
			dynamicInfoNum = j.optInt("DynamicInfoNum", 0);
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	@Override
	public int getType() {
		return 101;
	}
}
