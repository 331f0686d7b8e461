/*
 * Receives the results of SmsLoginGuideFragment's secure paths and forwards them to the fragment's
 * GuideListener. These paths are RebindLoginTask from the submit button and RecordRebindTask from
 * handleResult. Messages, errors and retries go to onShowMessage, onShowNotice and onError.
 * Account checks become showSmsResult flags, and server login details go to onBindSuccess without
 * cookieExpiresDays and cookieName.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.ServerApi;
import com.netease.mpay.login.task.SimpleCallback;

import java.util.ArrayList;

class GuideLoginCallback extends SimpleCallback {

    GuideLoginCallback(SmsLoginGuideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void showMessage(String message) {
        owner.listener.onShowMessage(message);
    }

    @Override
    public void onBindResult(String token, String phone) {
        // -1 in the success slot marks a bind result, apart from the 0/1 values sent for account
        // checks.
        owner.listener.showSmsResult(phone, -1, 0, null, 0);
    }

    @Override
    public void onAccountResult(String code, String phone, boolean fallback, ServerApi.AccountCheckResult result) {
        owner.listener.showSmsResult(phone, result.success ? 1 : 0, result.frozen ? 1 : 0, result.message, result.needsVerify ? 1 : 0);
    }

    @Override
    public void onAccountListResult(String code, String phone, boolean fallback, ServerApi.AccountCheckResult result, ArrayList<ServerApi.ServerAccount> accounts) {
        // Of the guide callbacks shown, only this one handles an account list. It passes phone and
        // code first, then the check result and the server accounts unchanged.
        owner.listener.onCaptchaVerified(phone, code, result, accounts);
    }

    @Override
    public void onLoginResult(String token, String code, String phone) {
        owner.listener.showSmsResult(code, 0, -1, phone, 0);
    }

    @Override
    public void showError(String msg) {
        owner.listener.onShowNotice(msg);
    }

    @Override
    public void onRetry(String msg) {
        owner.listener.onError(msg);
    }

    @Override
    public void onNotify(String message) {
    }

    @Override
    public void onServerInfo(String userName, String deviceId, String userId, String accessToken, int cookieExpiresDays, String cookieName, String cookieValue, String sqUrl) {
        owner.listener.onBindSuccess(userName, deviceId, userId, accessToken, cookieValue, sqUrl);
    }

    @Override
    public void onPairAction(String message, String code) {
        owner.listener.showAlert(message, code);
    }

    final SmsLoginGuideFragment owner;
}
