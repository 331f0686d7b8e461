/*
 * Wraps a background-login callback so its results are delivered through a Handler, on that
 * handler's thread. LoginFailRunnable and LoginSuccessRunnable do the delivery. On success a
 * SyncAccountTask is also started with the user's token and device id, and it runs independently
 * of the posted callback.
 */
package com.netease.mpay;

import android.os.Handler;

class BackgroundAuthCallbackRelay implements BackgroundAuthenticationCallback
{
    final MpayApi api;
    final Handler handler;
    final BackgroundAuthenticationCallback callback;

    BackgroundAuthCallbackRelay(MpayApi api, Handler handler, BackgroundAuthenticationCallback callback)
    {
        this.api = api;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onLoginFail(String message)
    {
        handler.post(new LoginFailRunnable(this, message));
    }

    @Override
    public void onLoginSuccess(User user)
    {
        handler.post(new LoginSuccessRunnable(this, user));
        (new SyncAccountTask(api.activity, api.appId, user.token, user.devId)).execute(new Void[0]);
    }
}
