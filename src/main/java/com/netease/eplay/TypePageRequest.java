/*
 * Command 503 request, auth required, listing one page of posts of a type; toJson writes Type and
 * Page, and equality needs both to match.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新-列出某个类型下的所有贴子
 * 
 */
public class TypePageRequest extends BaseRequest2 {
	int type;
	int page;

	/**
	 * t becomes Type and p becomes Page; e.g. (2, 1) serializes to Type 2 and Page 1, with no
	 * range check.
	 */
	public TypePageRequest(int t, int p) {
		type = t;
		page = p;
	}

	@Override
	public String toJson() {
		JSONObject j = new JSONObject();
		try {
			j.put("Type", type);
			j.put("Page", page);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 503;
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
		} else if(obj instanceof TypePageRequest) {
			TypePageRequest r = (TypePageRequest)obj;
			if(r.type != this.type || r.page != this.page) {
				ret = false; // not same
			}
		} else {
			ret = false; //not instance of TypePageRequest or is null
		}
		return ret;
	}
}
