/*
 * Receives the outcome of the captcha request that SmsLoginFragment.requestCaptcha starts, and
 * routes each result either to the fragment or to its listener.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.login.task.LoginAsyncTask;
import com.netease.mpay.widget.R;

class SmsCaptchaCallback implements LoginAsyncTask.LoginCallback {
    final SmsLoginFragment owner;

    SmsCaptchaCallback(SmsLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.listener.onError(owner.resources.getString(R.string.netease_mpay__login_mobile_send_ok));
    }

    @Override
    public void onTokenInvalid(String userId) {
        // Reports the fragment's own params.userId, not the userId argument.
        owner.listener.onTokenExpired(owner.params.userId);
    }

    @Override
    public void onAccountInvalid(String userId) {
        owner.listener.onAccountInvalid(owner.params.userId);
    }

    @Override
    public void onAccountChanged(String title, String message, String secMsg) {
        owner.loginWithSms(title, message, secMsg);
    }

    @Override
    public void onError(String message) {
        owner.listener.onError(message);
        // Returns the UI from the countdown to the resend link, so the user can request another
        // captcha after a failure.
        owner.showResendCaptcha();
    }
}
