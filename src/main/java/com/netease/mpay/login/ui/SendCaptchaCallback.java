/*
 * Turns the outcome of the SMS send task started by MobileLoginFragment2.requestCaptcha into calls
 * on the fragment's loginCallbacks or changes to its captcha area.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.login.task.LoginAsyncTask;
import com.netease.mpay.widget.R;

class SendCaptchaCallback implements LoginAsyncTask.LoginCallback{

    final MobileLoginFragment2 fragment;

    SendCaptchaCallback(MobileLoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // Success goes through onError with the send-confirmation string, and the countdown keeps
        // running.
        fragment.loginCallbacks.onError(fragment.resources.getString(R.string.netease_mpay__login_mobile_send_ok));
    }

    /**
     * onWarning receives the stored mobile number rather than msg.
     */
    @Override
    public void onTokenInvalid(String msg) {
        // token 无效提示
        fragment.loginCallbacks.onWarning(fragment.accountInfo.mobile);
    }

    /**
     * username, accountID and msg fill showVerifyDialog's realNameStatus, realName and idNumber
     * parameters; that method also stops the countdown.
     */
    @Override
    public void onAccountChanged(String username, String accountID, String msg) {
        // 账号变化提示
        fragment.showVerifyDialog(username, accountID, msg);
    }

    @Override
    public void onAccountInvalid(String msg) {
        // 账号无效提示
        fragment.loginCallbacks.onToast(fragment.accountInfo.mobile);
    }

    /**
     * Only this path brings the captcha button back early, with the "again" label, so the user can
     * retry without waiting for the countdown.
     */
    @Override
    public void onError(String msg) {
        fragment.loginCallbacks.onError(msg);

        // 显示重新获取短信按钮
        fragment.showCaptchaButton(true);
    }
}
