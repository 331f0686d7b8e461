/*
 * Posted by BackgroundAuthCallbackRelay, so the failure message reaches the wrapped callback on
 * the handler's thread, after a debug log line.
 */
package com.netease.mpay;

class LoginFailRunnable implements Runnable
{
    final BackgroundAuthCallbackRelay relay;
    final String message;

    LoginFailRunnable(BackgroundAuthCallbackRelay relay, String message)
    {
        this.relay = relay;
        this.message = message;
    }

    @Override
    public void run()
    {
        Logger.debug((new StringBuilder()).append("BackgroundAuthenticationCallback : onLoginFail").toString());
        relay.callback.onLoginFail(message);
    }
}
