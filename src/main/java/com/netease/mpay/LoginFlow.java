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

    // ---- pay area: the names the pay pages (WeixinPay, UnionPay, Alipay) end with ----

    /** The page gave up (no order, an error, no app to pay with): it ends with the code. */
    public void abort(int code) {
        finishWithCode(code);
    }

    /** The player cancelled. */
    public void cancel(int code) {
        finishWithCode(code);
    }

    /** The payment failed. */
    public void fail(int code) {
        finishWithCode(code);
    }

    public void showError(int code) {
        finishWithCode(code);
    }

    public void showFailure(int code) {
        finishWithCode(code);
    }

    public void handleError(int code) {
        finishWithCode(code);
    }

    public void handleResult(int code) {
        finishWithCode(code);
    }

    /** The payment went through. */
    public void succeed() {
        onPaySuccess();
    }

    public void proceed() {
        onPaySuccess();
    }

    /** The login behind the page expired: the player must log in again. */
    public void relogin() {
        onIdTokenError();
    }

    public void onTokenExpired() {
        onIdTokenError();
    }

    public void handleDismiss() {
        onIdTokenError();
    }
}
