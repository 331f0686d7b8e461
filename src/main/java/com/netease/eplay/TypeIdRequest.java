/*
 * Command 507 request, sent without auth, that writes a type and an id as Type and ID; equality
 * needs both to match.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新-根据类型和ID查看一个帖子下边的所有回复 
 * 
 */
public class TypeIdRequest extends BaseRequest2 {
	private int type;
	private long id;

	/**
	 * repType becomes Type and i becomes ID; e.g. (3, 42L) serializes to Type 3 and ID 42.
	 */
	public TypeIdRequest(int repType, long i) {
		type = repType;
		id = i;
	}

	@Override
	public String toJson() {
		JSONObject j = new JSONObject();
		try {
			j.put("Type", type);
			j.put("ID", id);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 507;
	}

	@Override
	public boolean needsAuth() {
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		if(this == obj) {
			ret = true; //is the same request
		} else if(obj instanceof TypeIdRequest) {
			TypeIdRequest r = (TypeIdRequest)obj;
			if(r.type != this.type || r.id != this.id) {
				ret = false; // not same
			} 
		} else {
			ret = false; //not instance of TypeIdRequest or is null
		}
		return ret;
	}
}
