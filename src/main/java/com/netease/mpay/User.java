package com.netease.mpay;

/** The logged-in user handed to the game. */
public class User {
    public String uid;
    public String devId;
    public String token;
    public int type;
    public String name;
    public String mobile;
    public String nickname;
    public String sessionKey;
    public String sessionSecret;

    /** Device, user id, token, login type, name, mobile and nickname: the slots the other two forms begin with too. */
    public User(String devId, String uid, String token, int type, String name, String mobile, String nickname) {
        this.uid = uid;
        this.devId = devId;
        this.token = token;
        this.type = type;
        this.name = name;
        this.mobile = mobile;
        this.nickname = nickname;
    }

    /** The form the stored-token logins use: device, user id, name, token, nickname and session. */
    public User(String devId, String uid, String name, String token, String nickname, String sessionKey, String sessionSecret) {
        this(devId, uid, token, 0, name, null, nickname);
        this.sessionKey = sessionKey;
        this.sessionSecret = sessionSecret;
    }

    // ---- center ----
    public String avatar;

    /** The form the enter-game login uses: device, user id, token, name, type, nickname and avatar. */
    public User(String devId, String uid, String token, String name, int type, String nickname, String avatar) {
        this(devId, uid, token, type, name, null, nickname);
        this.avatar = avatar;
    }
}
