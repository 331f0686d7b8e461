/*
 * Posted runnable that logs, hands the user to the wrapped background callback, and then runs
 * MpayApi.afterLoginSuccess, so the callback sees the user before that follow-up.
 */
package com.netease.mpay;

class LoginSuccessRunnable implements Runnable
{
    final BackgroundAuthCallbackRelay relay;
    final User user;

    LoginSuccessRunnable(BackgroundAuthCallbackRelay relay, User user)
    {
        this.relay = relay;
        this.user = user;
    }

    @Override
    public void run()
    {
        Logger.debug((new StringBuilder()).append("BackgroundAuthenticationCallback : onLoginSuccess").toString());
        relay.callback.onLoginSuccess(user);
        MpayApi.afterLoginSuccess(relay.api);
    }
}
