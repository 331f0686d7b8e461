/*
 * Command 509 request, auth required, that sends a single post id as ID; two requests are equal
 * exactly when their post ids match, and null or other classes give false.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新-查看贴子详细信息 
 * 
 */
public class PostIdRequest extends BaseRequest2 {
	long postId;

	/**
	 * The id is stored as given and read by toJson on each call.
	 */
	public PostIdRequest(long id) {
		postId = id;
	}
	@Override
	public String toJson() {
		JSONObject j = new JSONObject();
		try {
			j.put("ID", postId);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 509;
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
		} else if(obj instanceof PostIdRequest) {
			PostIdRequest r = (PostIdRequest)obj;
			if(r.postId != this.postId) {
				ret = false; // not same
			}
		} else {
			ret = false; //not instance of PostIdRequest or is null
		}
		return ret;
	}
}
