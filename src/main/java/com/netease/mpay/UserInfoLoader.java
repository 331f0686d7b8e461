package com.netease.mpay;

import android.content.Context;

import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.storage.AccountStore;

/** Loads this device's login info for a game (made on first use). */
public class UserInfoLoader {
    private final Context context;
    private final String appId;

    public UserInfoLoader(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** Throws like the server calls it goes with (a session the server ended, say). */
    public LoginInfo loadUserInfo() throws ServerApi.ApiException {
        return new AccountStore(context, appId).loginInfo().get();
    }

    // ---- center ----
    public LoginInfo load() throws ServerApi.ApiException {
        return loadUserInfo();
    }
}
