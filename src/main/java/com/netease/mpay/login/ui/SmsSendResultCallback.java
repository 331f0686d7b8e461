/*
 * Handles the outcome of the captcha-send LoginAsyncTask started by
 * SmsLoginGuideFragment.sendCaptcha and updates the guide. On success it shows the send-ok string
 * while the countdown keeps running, and an account change opens UploadSmsDialog. An error shows
 * the message and returns to the resend state, so the user can ask again without waiting for the
 * countdown.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.login.task.LoginAsyncTask;
import com.netease.mpay.widget.R;

class SmsSendResultCallback implements LoginAsyncTask.LoginCallback {
    SmsSendResultCallback(SmsLoginGuideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.listener.onError(owner.resources.getString(R.string.netease_mpay__login_mobile_send_ok));
    }

    @Override
    public void onAccountChanged(String tip, String orsUrl, String requestId) {
        owner.showUploadSmsDialog(tip, orsUrl, requestId);
    }

    @Override
    public void onAccountInvalid(String message) {
        owner.listener.onShowNotice(owner.params.phone);
    }

    @Override
    public void onTokenInvalid(String message) {
        owner.listener.onShowMessage(owner.params.phone);
    }

    @Override
    public void onError(String message) {
        owner.listener.onError(message);
        owner.showResendCaptcha();
    }

    final SmsLoginGuideFragment owner;
}
