package com.netease.eplay;

import org.json.JSONObject;

public class HeartbeatRequest extends BaseRequest2 {

	@Override
	public String toJson() {
		// The body is always an empty object, "{}".
		JSONObject j = new JSONObject();
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 506;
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
		} else if(obj instanceof HeartbeatRequest) {

		} else {
			ret = false; //not instance of HeartbeatRequest or is null
		}
		return ret;
	}
}
