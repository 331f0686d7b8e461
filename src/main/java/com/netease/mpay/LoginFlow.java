package com.netease.mpay;

import android.support.v4.app.FragmentActivity;

/** Ends a pay page with its outcome as the activity result: 0 paid, other codes as the page reports them. */
public class LoginFlow {
    private final FragmentActivity activity;

    public LoginFlow(FragmentActivity activity) {
        this.activity = activity;
    }

    public void finishWithCode(int code) {
        activity.setResult(code);
        activity.finish();
    }

    public void onPaySuccess() {
        finishWithCode(0);
    }

    public void onPayFailure(int code) {
        finishWithCode(code);
    }

    /** The pay outcome is not known yet: the page ends with the code it gave. */
    public void onPayUnknown(int code) {
        finishWithCode(code);
    }

    /** The login behind the pay page is no longer valid: the page ends with result 3 (relogin). */
    public void onIdTokenError() {
        finishWithCode(3);
    }

    /** The player must top up first: the page ends with the recharge code. */
    public void startRecharge(int code) {
        finishWithCode(code);
    }
}
