/*
 * Parses type 10 replies into a SelfInfo: Name and UID are required, the other fields fall back to
 * empty strings or 0, and sex and community rank are read by their own fromJson helpers.
 */
package com.netease.eplay;

import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.UserCommunityRank;
import com.netease.eplay.content.UserSex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新-获取个人信息的回复
 *
 */

public class UserInfoResponse2 extends ServerResponse {
	public SelfInfo info;
	public UserInfoResponse2(String json) {
		// Name - Nickname
		// UID
		// Sex
		// UserPhoto
		// PhotoHashInt
		// LikeCount
		// TalkCount
		// BlockTime - registerTime
		// LastLoginTime
		// Email
		// PhoneNumber
		try {
			JSONObject j = new JSONObject(json);
			SelfInfo i = new SelfInfo();
			i.name = j.getString("Name");
			i.uid = j.getInt("UID");
			i.sex = UserSex.fromJson(j);
			i.photo = j.optString("UserPhoto", "");
			i.status = j.optInt("PhotoHashInt", 0);
			i.likeCount = j.optInt("LikeCount", 0);
			i.talkCount = j.optInt("TalkCount", 0);
			i.registerTime = j.optLong("BlockTime", 0L);
			i.lastLoginTime = j.optLong("LastLoginTime", 0L);
			i.email = j.optString("Email", "");
			i.phone = j.optString("PhoneNumber", "");
			i.expVal = j.optInt("ExpVal", 0);
			i.communityRank = UserCommunityRank.fromJson(j);
			// info is assigned only after every field has parsed, so a missing Name or UID leaves
			// info null rather than half filled.
			info = i;
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	@Override
	public int getType() {
		return 10;
	}
}
