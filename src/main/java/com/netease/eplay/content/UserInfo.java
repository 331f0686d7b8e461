/*
 * Builds a profile from a user JSON object. UID and Name are required and throw JSONException when
 * absent; the other keys fall back to empty text or 0, and sex and rank come from their own
 * readers.
 */
package com.netease.eplay.content;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another user's public profile.
 */
public class UserInfo {
    public int uid;
    public String name;
    public String photo;
    public UserSex sex;
    public int expVal;
    public UserCommunityRank communityRank;
    public int talkCount;
    public int likeCount;

    public static UserInfo fromJson(JSONObject json) throws JSONException {
        UserInfo info = new UserInfo();
        info.uid = json.getInt("UID");
        info.name = json.getString("Name");
        info.photo = json.optString("UserPhoto", "");
        info.sex = UserSex.fromJson(json);
        info.expVal = json.optInt("ExpVal", 0);
        info.communityRank = UserCommunityRank.fromJson(json);
        info.talkCount = json.optInt("TalkCount", 0);
        info.likeCount = json.optInt("LikeCount", 0);
        return info;
    }
}
