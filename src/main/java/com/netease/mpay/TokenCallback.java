/*
 * Completes login after a token result. It reports a logout for a changed account, shows the
 * welcome, reports success with a user built from both stored login info and the result, then
 * finishes the activity. An error only shows a toast with duration 2000.
 */
package com.netease.mpay;

import com.netease.mpay.model.LoginInfo;

class TokenCallback implements LoginController.LoginCallback {
    final LoginController2 panel;

    TokenCallback(LoginController2 panel) {
        this.panel = panel;
    }

    @Override
    public void onLoginSuccess(ServerApi.TokenResult regResult) {
        if (panel.hasAccountChanged() && panel.callback != null) {
            panel.callback.onLogout(panel.currentAccount.accountName);
        }
        LoginWelcomeTask welcomeTask =
                new LoginWelcomeTask(panel.activity, panel.appId, regResult.accountId, regResult.loginType, panel.userType);
        // The stored login info is read before showIfLogin runs; its userId becomes the first
        // argument of User.
        LoginInfo loginInfo = panel.accountManager.loginInfo().getLoginInfo();
        welcomeTask.showIfLogin();
        if (panel.callback != null) {
            panel.callback.onLoginSuccess(new User(loginInfo.userId, regResult.userId, regResult.username, regResult.token, null, null, null));
        }
        panel.activity.finish();
    }

    @Override
    public void onLoginError(String msg) {
        panel.showToast(msg, 2000);
    }
}
