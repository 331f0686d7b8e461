/*
 * Adapter that turns the results of login tasks (a SimpleCallback) into calls on
 * MobileLoginFragment2's loginCallbacks. One instance is shared by the SMS, password and
 * rebind-record tasks that the fragment starts. Each override forwards at once and keeps no state.
 * Because the fragment's loginCallbacks field is read at call time, a later setLoginData also
 * applies to tasks that are still pending.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.ServerApi;
import com.netease.mpay.login.task.SimpleCallback;

import java.util.ArrayList;

class MobileLoginCallback extends SimpleCallback {

    final MobileLoginFragment2 fragment;

    MobileLoginCallback(MobileLoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showMessage(String msg) {
        fragment.loginCallbacks.onToast(msg);
    }

    @Override
    public void onBindResult(String gameToken, String rebindAccountUsername) {
        // The rebind username fills the accountID slot, with bindType -1 and accountModel 0;
        // gameToken is not passed on.
        fragment.loginCallbacks.onAccountResult(rebindAccountUsername, -1, 0, null, 0);
    }

    @Override
    public void onLoginResult(String gameToken, String aimConfig, String rebindAccountUsername) {
        // aimConfig fills the accountID slot and rebindAccountUsername fills aimAccount, with
        // bindType 0 and accountModel -1; gameToken is not passed on.
        fragment.loginCallbacks.onAccountResult(aimConfig, 0, -1, rebindAccountUsername, 0);
    }

    @Override
    public void onServerInfo(String aimAccountID, String aimSessionID, String aimGameToken, String aimConfig, int aimRealNameProtected, String realNameStatus, String realName, String idNumber) {
        // aimGameToken lands in the maskedUserName slot and aimConfig in gameToken, while realName
        // and idNumber fill the last two; aimRealNameProtected and realNameStatus are dropped.
        fragment.loginCallbacks.onTokenResult(aimAccountID, aimSessionID, aimGameToken, aimConfig, realName, idNumber);
    }

    @Override
    public void onAccountResult(String gameToken, String sessionId, boolean isLogin, ServerApi.AccountCheckResult accountInfo) {
        if (isLogin) {
            fragment.loginCallbacks.onLoginResult(gameToken, sessionId, accountInfo, null);
        } else {
            // Booleans become 0/1 ints: for example, mobileBound=true, liteAccount=false and
            // activated=true give bindType 1, accountModel 0 and aimChannel 1. accountInfo must be
            // non-null on this branch because its fields are read.
            fragment.loginCallbacks.onAccountResult(sessionId, accountInfo.mobileBound ? 1 : 0, accountInfo.liteAccount ?
                    1 : 0, accountInfo.aimAccount, accountInfo.activated ? 1 : 0);
        }
    }

    @Override
    public void onAccountListResult(String username, String userID, boolean autoLogin, ServerApi.AccountCheckResult accountInfo, ArrayList<ServerApi.ServerAccount> accountList) {
        // autoLogin chooses between the login and register result; in both, userID fills the
        // gameToken slot and username fills sessionId.
        if (autoLogin) {
            fragment.loginCallbacks.onLoginResult(userID, username, accountInfo, accountList);
        } else {
            fragment.loginCallbacks.onRegisterResult(userID, username, accountInfo, accountList);
        }
    }

    @Override
    public void showError(String msg) {
        fragment.loginCallbacks.onWarning(msg);
    }

    @Override
    public void onPairAction(String type, String url) {
        fragment.loginCallbacks.onNotice(type, url);
    }

    @Override
    public void onRetry(String msg) {
        // Retry messages are reported through onError rather than a separate retry callback.
        fragment.loginCallbacks.onError(msg);
    }

    @Override
    public void onNotify(String msg) {
        // Notify messages go to the separate onError3 channel.
        fragment.loginCallbacks.onError3(msg);
    }
}
