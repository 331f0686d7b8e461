package com.netease.mpay;

/** The game's callback for a login done without screens. */
public interface BackgroundAuthenticationCallback {
    void onLoginSuccess(User user);

    void onLoginFail(String message);
}
