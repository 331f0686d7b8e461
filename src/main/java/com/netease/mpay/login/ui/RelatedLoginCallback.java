/*
 * Handles the RecordLoginTask results that RelatedMobileLoginFragment starts from
 * SelectMobileClickListener or from handleResult, and turns them into listener calls. Most methods
 * forward one to one. onAccountResult consults the local account store to choose between finishing
 * with a stored session and going back to login.
 */
package com.netease.mpay.login.ui;

import android.text.TextUtils;

import com.netease.mpay.ServerApi;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.login.task.ResultHandlerBase;

class RelatedLoginCallback extends ResultHandlerBase {
    final RelatedMobileLoginFragment owner;

    RelatedLoginCallback(RelatedMobileLoginFragment owner) {
        this.owner=owner;
    }

    @Override
    public void showMessage(String message) {
        owner.listener.showToast(message);
    }

    @Override
    public void onBindResult(String realname, String token) {
        // Uses the same slot order as showErrorWithCode (title, success, frozen, message,
        // needsVerify): success is -1, frozen is 0, and there is no message.
        owner.listener.showErrorWithCode(token, -1, 0, null, 0);
    }

    @Override
    public void onLoginResult(String realname, String token, String msgFrozen) {
        owner.listener.showErrorWithCode(token, 0, -1, msgFrozen, 0);
    }

    @Override
    public void onServerInfo(String realname, String loginName, String token, String userName, int loginType, String realNameAuth, String userId, String deviceId) {
        // loginType from the task is replaced by the constant 7 when the login finishes.
        owner.listener.finishLoginWithSession(realname, loginName, token, userName, 7, realNameAuth,userId);
    }

    @Override
    public void onAccountResult(String action, String token, boolean valid, ServerApi.AccountCheckResult result) {
        // The lookup key is the fragment's deviceId, not the token carried by the result.
        AccountInfo account=owner.accountStore.accounts().findAccount(owner.params.deviceId);
        // The stored session is reused only when an account exists, its userName is non-empty and
        // hasSession is set. Otherwise the action string goes to goBackOrLogin with both flags
        // false.
        if (account != null && !TextUtils.isEmpty(account.userName) && account.hasSession) {
            owner.listener.finishLoginWithSession(account.userId, owner.accountStore.config().get().appId, account.token, account.userName, account.loginType, account.gameId, account.deviceId);
        } else {
            owner.listener.goBackOrLogin(action, false, false);
        }
    }

    @Override
    public void showError(String message) {
        owner.listener.showCaptchaDialog(message);
    }

    @Override
    public void onPairAction(String loginName, String token) {
        owner.listener.onRelatedLogin(loginName, token);
    }

    @Override
    public void onRetry(String message) {
        owner.listener.onError(message);
    }

    @Override
    public void onNotify(String message) {
        owner.listener.goBackOrLogin(message, false, false);
    }

    @Override
    public void onCancel(String loginName) {
        // The fragment's userName goes in the first slot and the task's loginName in the second.
        owner.listener.onRelatedLogin(owner.params.userName, loginName);
    }
}
