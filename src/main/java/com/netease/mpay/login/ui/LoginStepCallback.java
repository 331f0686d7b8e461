/*
 * Adapts SimpleCallback events from the login steps to the listener of the owning
 * SmsLoginFragment. Some events are remapped rather than passed through: showMessage reports the
 * account as invalid and showError reports an expired token, both for the owner's params.userId.
 * onNotify is ignored.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.ServerApi;
import com.netease.mpay.login.task.SimpleCallback;

import java.util.ArrayList;

class LoginStepCallback extends SimpleCallback{
    final SmsLoginFragment owner;

    LoginStepCallback(final SmsLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void showMessage(String message) {
        owner.listener.onAccountInvalid(owner.params.userId);
    }

    @Override
    public void onBindResult(String message1, String message2) {
        owner.listener.onSecurityState(message2, -1, 0, null, 0);
    }

    @Override
    public void onLoginResult(String message1, String message2, String message3) {
        owner.listener.onSecurityState(message2, 0, -1, message3, 0);
    }

    @Override
    public void onServerInfo(String puid, String token, String unisdk_token, String deviceId, int deviceStatus, String exception1, String name, String vipLevel) {
        // exception1 is not forwarded; the other values pass through in order.
        owner.listener.onLoginDetails(puid, token, unisdk_token, deviceId, deviceStatus, name, vipLevel);
    }

    @Override
    public void onAccountResult(String message1, String token, boolean bProtected, ServerApi.AccountCheckResult result) {
        // Booleans become 1 or 0 for the listener, so hasAccount true, hasPassword false and
        // needsVerify true give 1, 0 and 1.
        owner.listener.onSecurityState(token, result.hasAccount ? 1 : 0, result.hasPassword ? 1 : 0, result.message, result.needsVerify ? 1 : 0);
    }
    @Override
    public void onAccountListResult(String message1, String token, boolean bProtected, ServerApi.AccountCheckResult result, ArrayList<ServerApi.ServerAccount> accounts) {
        // Note that message1 and token reach the listener in swapped order, token first.
        owner.listener.onAccountsReady(token,message1,result,accounts);
    }

    @Override
    public void showError(String errorMessage) {
        owner.listener.onTokenExpired(owner.params.userId);
    }

    @Override
    public void onNotify(String message) {
        return;
    }

    @Override
    public void onPairAction(String action, String mobile) {
        owner.listener.onCredentials(action, mobile);
    }

    @Override
    public void onRetry(String action) {
        owner.listener.onError(action);
    }
}
