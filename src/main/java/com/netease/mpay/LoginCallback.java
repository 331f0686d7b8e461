/*
 * Receives the result of a login attempt for the controller's selected account. On success it
 * reports a logout if the account changed, shows the welcome, builds the user from the auth result
 * and finishes the activity. On failure it refreshes the selected account's token from storage,
 * then either restarts an interactive login or shows the message. Cancellation does nothing.
 */
package com.netease.mpay;

import com.netease.mpay.model.AccountInfo;

class LoginCallback implements LoginTask.LoginCallback {
    final LoginController2 panel;

    LoginCallback(LoginController2 panel) {
        this.panel = panel;
    }

    @Override
    public void onLoginCancelled() {
    }

    @Override
    public void onLoginResult(ServerApi.AuthResult authResult) {
        if (panel.hasAccountChanged() && panel.callback != null) {
            panel.callback.onLogout(panel.currentAccount.accountName);
        }
        new LoginWelcomeTask(panel.activity, panel.appId, authResult.uid, authResult.accountType, panel.userType)
                .showWithUser(authResult.sessionKey, authResult.sessionSecret);
        if (panel.callback != null) {
            // The first User field comes from the controller's app info, not from the auth result.
            panel.callback.onLoginSuccess(new User(panel.appInfo.gameId, authResult.uid,
                    authResult.accountName, authResult.token, authResult.nickname,
                    authResult.sessionKey, authResult.sessionSecret));
        }
        panel.activity.finish();
    }

    @Override
    public void onLoginFailed(String msg) {
        // Copies the stored token over the in-memory one, so a token cleared in storage is cleared
        // here too; with no stored account the token becomes null.
        AccountInfo cache =
                panel.accountManager.accounts().findAccount(panel.selectedAccount.accountName);
        panel.selectedAccount.token = cache == null ? null : cache.token;

        // Without a stored token, login types 1, 4 and 5 each restart their own interactive login;
        // any other case only shows the message.
        if (panel.selectedAccount.loginType == 1 && (cache == null || cache.token == null)) {
            panel.startUrsLogin(panel.new UrsAccount(panel.selectedAccount.getAccountName(), msg));
        } else if (panel.selectedAccount.loginType == 4 && (cache == null || cache.token == null)) {
            // For example, loginType 4 with a stored account whose token is null passes that
            // account here; with no stored account it passes null.
            panel.startFacebookLogin(cache);
        } else if (panel.selectedAccount.loginType == 5 && (cache == null || cache.token == null)) {
            panel.startGoogleLogin(cache);
        } else {
            panel.showToast(msg, 2000);
        }
    }
}
