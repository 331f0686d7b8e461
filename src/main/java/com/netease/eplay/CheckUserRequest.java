/*
 * Command 519 request, auth required, carrying a game id and a user id to check; toJson writes
 * them as FromGameID and CheckUID.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友是否为以前游戏验证过的用户
 */
public class CheckUserRequest extends BaseRequest2 {

	int fromGameId;
	int checkUid;

	public CheckUserRequest(int id, int uid) {
		fromGameId = id;
		checkUid = uid;
	}

	@Override
	public String toJson() {
		JSONObject j = new JSONObject();
		try {
			j.put("FromGameID", fromGameId);
			j.put("CheckUID", checkUid);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return j.toString();
	}

	@Override
	public int getCmdId() {
		return 519;
	}

	@Override
	public boolean needsAuth() {
		return true;
	}

	/**
	 * Two requests are equal when both ids match; null or another class gives false, and a
	 * subclass instance can compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		if(this == obj) {
			ret = true; // is the same request
		} else if(obj instanceof CheckUserRequest) {
			CheckUserRequest r = (CheckUserRequest)obj;
			if(r.fromGameId != this.fromGameId || r.checkUid != this.checkUid) {
				ret = false; // not same
			}
		} else {
			ret = false; //not instance of CheckUserRequest or is null
		}
		return ret;
	}
}
