package com.netease.eplay;

import org.json.JSONObject;

public class ChannelStatusRequest extends BaseRequest2 {

	@Override
	public String toJson() {
		// The body is always an empty object, "{}".
		JSONObject j = new JSONObject();
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 98;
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
		} else if(obj instanceof ChannelStatusRequest) {

		} else {
			ret = false; //not instance of ChannelStatusRequest or is null
		}
		return ret;
	}
}
