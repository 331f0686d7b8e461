/*
 * Runnable for a successful login. In this order, it records the login with AppManager, drops the
 * cached feedback token, starts an account sync, tells the callback, and finally runs MpayApi's
 * post-login step.
 */
package com.netease.mpay;

class LoginSuccessTask implements Runnable {

    final AuthCallbackDispatcher owner;
    final User user;

    LoginSuccessTask(AuthCallbackDispatcher owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        {
            AppManager.getInstance().onLogin(owner.api.gameId);
            FeedbackPage.TokenCache.getInstance().remove(owner.api.gameId);
            new SyncAccountTask(owner.api.activity, owner.api.gameId, user.token, user.devId).execute();

            Logger.info("AuthenticationCallback : onLoginSuccess");
            owner.callback.onLoginSuccess(user);

            MpayApi.afterLoginSuccess(owner.api);
        }
    }
}
