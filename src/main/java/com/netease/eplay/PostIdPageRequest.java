/*
 * Command 505 request, auth required, that sends a single post id as ID; two requests are equal
 * exactly when their post ids match, and null or other classes give false.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新-查看一个贴子里的评论 
 * 
 */
public class PostIdPageRequest extends BaseRequest2 {
	long postId;

	/**
	 * The id is stored as given and read by toJson on each call.
	 */
	public PostIdPageRequest(long id) {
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
		return 505;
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
		} else if(obj instanceof PostIdPageRequest) {
			PostIdPageRequest r = (PostIdPageRequest)obj;
			if(r.postId != this.postId) {
				ret = false; // not same
			}
		} else {
			ret = false; //not instance of PostIdPageRequest or is null
		}
		return ret;
	}
}
