package com.netease.mpay;

/** The game's callback for login results. */
public interface AuthenticationCallback {
    void onLoginSuccess(User user);

    void onDialogFinish();

    void onGuestBindSuccess(User user);

    void onEnterGame(String op, String signature);

    void onLogout(String account);
}
