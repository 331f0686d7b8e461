/*
 * Command 97 request, auth required, that wraps a caller-made JSON string as the string value of
 * Info, so it is sent escaped rather than nested.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfoRequest extends BaseRequest2 {
	private String info;

	/**
	 * 上报客户端设备基本信息
	 * 
	 * @param json
	 *            json
	 */
	public ReportInfoRequest(String json) {
		info = json;
	}

	@Override
	public String toJson() {
		JSONObject j = new JSONObject();
		try {
			j.put("Info", info);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 97;
	}

	@Override
	public boolean needsAuth() {
		return true;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		if(this == obj) {
			ret = true; //is the same request
		} else if(obj instanceof ReportInfoRequest) {
			ReportInfoRequest r = (ReportInfoRequest)obj;
			// Uses String.equals on info, so two requests built from the same text compare equal.
			if(!this.info.equals(r.info)) {
				ret = false; // not same
			} 
		} else {
			ret = false; //not instance of ReportInfoRequest or is null
		}
		return ret;
	}
}
