package com.netease.mpay;

/** The game's callback for a mobile verification. */
public interface VerifyMobileCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
