package com.netease.mpay;

import android.app.Activity;

/** Process-wide state of the game's session with mpay. */
public class AppManager {
    private static AppManager instance;
    private String loggedInAccount;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void onLogin(String account) {
        loggedInAccount = account;
    }

    /** A call may start while no mpay screen is in front. */
    public boolean canRequest() {
        Activity current = AuthenticationManager.getInstance().getCurrentActivity();
        return current == null || !(current instanceof MpayActivity);
    }

    // ---- center ----

    /** A task of an mpay screen ended; nothing is held while one runs. */
    public void onTaskFinished() {
    }
}
