/*
 * Receives the outcome of a verification-code send for MobileRegisterFragment and forwards it to
 * the fragment's callbacks or helper methods. autoSend only decides whether a successful send is
 * counted in statistics.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.AppConstants2;
import com.netease.mpay.login.task.LoginAsyncTask;
import com.netease.mpay.widget.ClientInfoUtils;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.StatisticsReporter;

class SendCodeCallback implements LoginAsyncTask.LoginCallback {
    final MobileRegisterFragment owner;
    final boolean autoSend;

    SendCodeCallback(MobileRegisterFragment owner, boolean autoSend) {
        this.owner=owner;
        this.autoSend=autoSend;
    }

    @Override
    public void onSuccess() {
        // A successful send reuses callbacks.onError to show the send-ok text.
        owner.callbacks.onError(owner.resources.getString(R.string.netease_mpay__login_mobile_send_ok));
        // The get_code event is reported only when both statEnabled and autoSend are true.
        if (owner.accountConfig.statEnabled  && autoSend) {
            StatisticsReporter.getInstance(owner.activity, AppConstants2.appKey).report(owner.activity, owner.accountConfig.userId, ClientInfoUtils.getClientInfo(owner.activity), "mobile_account", "get_code", "");
        }
    }

    @Override
    public void onTokenInvalid(String msg) {
        owner.callbacks.onWarning(msg);
    }

    @Override
    public void onAccountChanged(String action, String userId, String token) {
        // A changed account goes to the fragment's own verify dialog rather than to callbacks.
        owner.showVerifyDialog(action, userId, token);
    }

    @Override
    public void onAccountInvalid(String msg) {
        owner.callbacks.onToast(msg);
    }

    @Override
    public void onError(String msg) {
        owner.callbacks.onError(msg);
        // Only the error path resets the captcha button, and it does so after the message is
        // shown.
        owner.resetCaptchaButton();
    }
}
