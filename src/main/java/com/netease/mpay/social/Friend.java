package com.netease.mpay.social;

import org.json.JSONObject;

/** A friend as the game gets it. */
public class Friend {
    public String mUid;
    public int mUserType;
    public int mRelationType;
    public String mNickName;
    public String mAvatarUrl;

    /** The friend from the info the server gave on it (uid, user_type, relation, nickname, avatar). */
    public static Friend from(FriendEntry entry) {
        Friend friend = new Friend();
        JSONObject info;
        try {
            info = new JSONObject(entry.info);
        } catch (Exception e) {
            info = new JSONObject();
        }
        friend.mUid = info.optString("uid", entry.id);
        friend.mUserType = info.optInt("user_type");
        friend.mRelationType = info.optInt("relation");
        friend.mNickName = info.optString("nickname", null);
        friend.mAvatarUrl = info.optString("avatar", null);
        return friend;
    }
}
