/*
 * Receives a login task's outcome and relays it to the authentication callback. A cancel only
 * reports that the dialog finished; a success starts a LoginWelcomeTask with the nickname and
 * avatar, builds a User from the login info id and the server result, and reports it; a failure
 * asks the parent activity to show a relogin dialog with the same account store, request, message,
 * callback and request code.
 */
package com.netease.mpay;

import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;

class LoginResultListener implements LoginTask.LoginCallback {
    final LoginFlowActivity parent;
    final LoginInfo loginInfo;
    final AuthenticationCallback callback;
    final AccountInfo request;
    final Integer requestCode;

    LoginResultListener(LoginFlowActivity parent, LoginInfo loginInfo, AuthenticationCallback callback, AccountInfo request, Integer requestCode) {
        this.parent = parent;
        this.loginInfo = loginInfo;
        this.callback = callback;
        this.request = request;
        this.requestCode = requestCode;
    }

    @Override
    public void onLoginCancelled() {
        callback.onDialogFinish();
    }

    @Override
    public void onLoginResult(ServerApi.AuthResult result) {
        new LoginWelcomeTask(parent.activity, parent.appId, result.account, result.loginType, parent.gameId).showWithUser(result.nickname, result.avatar);
        User user = new User(loginInfo.id, result.uid, result.token, result.account, result.accountType, result.nickname, result.avatar);
        callback.onLoginSuccess(user);
    }

    @Override
    public void onLoginFailed(String message) {
        parent.showReloginDialog(parent.mAccountStore, request, message, callback, requestCode);
    }
}
