/*
 * Handles the results of RecordLoginTask, which SmsLoginGuideFragment.handleResult starts on the
 * non-secure path, and forwards each event to the fragment's GuideListener. Unlike the other guide
 * callbacks, it overrides onCancel, turning a cancel into showAlert with the guide's phone and the
 * message. Account checks become showSmsResult flags. Server login details go to onBindSuccess
 * without cookieExpiresDays and cookieName, and onNotify does nothing.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.ServerApi;
import com.netease.mpay.login.task.ResultHandlerBase;

class SmsGuideCallback extends ResultHandlerBase {

    SmsGuideCallback(SmsLoginGuideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void showMessage(String msg) {
        owner.listener.onShowMessage(msg);
    }

    @Override
    public void onBindResult(String token, String phone) {
        owner.listener.showSmsResult(phone, -1, 0, null, 0);
    }

    @Override
    public void onAccountResult(String code, String phone, boolean fallback, ServerApi.AccountCheckResult result) {
        // Booleans map to 1 or 0, and result must be non-null because its fields are read
        // directly.
        owner.listener.showSmsResult(phone, result.success ? 1 : 0, result.frozen ? 1 : 0, result.message, result.needsVerify ? 1 : 0);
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
    public void onCancel(String message) {
        owner.listener.showAlert(owner.params.phone, message);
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
