package com.netease.mpay.model;

import android.content.Context;

import java.io.Serializable;

/**
 * This device's login data for one game: device id and key (read as id, gameUserId and userId too),
 * and the tokens of the last session.
 */
public class LoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String deviceId;
    public byte[] deviceKey;
    public byte[] key;
    public byte[] sessionData;
    public String gameId;
    public String userId;
    public String gameUserId;
    public String token;
    public String appToken;
    public String loginToken;
    public String appKey;
    public String appChannel;
    public String clientName;
    public String sessionId;
    public String sessionKey;
    public String sessionToken;
    public String deviceParam;
    public String clientParams;
    public long syncTime;

    public LoginInfo(String deviceId, byte[] deviceKey) {
        this.id = this.deviceId = this.gameUserId = this.userId = deviceId;
        this.deviceKey = this.key = this.sessionData = deviceKey;
    }

    /** True once a day has passed since the last sync. */
    public boolean isSyncNeeded(Context context) {
        return System.currentTimeMillis() - syncTime > 24L * 3600 * 1000;
    }

    // mobile login
    public String userName;
}
