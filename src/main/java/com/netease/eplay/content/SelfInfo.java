package com.netease.eplay.content;

/**
 * The logged-in user's own profile, as the login reply gives it.
 */
public class SelfInfo {
    public String name;
    public int uid;
    public UserSex sex;
    public String photo;
    public int status;
    public int likeCount;
    public int talkCount;
    public long registerTime;
    public long lastLoginTime;
    public String email;
    public String phone;
    public int expVal;
    public UserCommunityRank communityRank;
    public String signature;
}
