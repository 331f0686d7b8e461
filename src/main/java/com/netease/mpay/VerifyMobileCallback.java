package com.netease.mpay;

/** The game's callback for a mobile verification. */
public interface VerifyMobileCallback {
    void onVerifySuccess(String mobile);

    void onVerifyFail(String message);
}
