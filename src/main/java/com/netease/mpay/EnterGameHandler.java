/*
 * Continues the enter-game step once its launch parameters arrive. With a live activity it builds
 * an EnterGameFlow from the api's app, user, config and callback plus the manager's clientId,
 * channel and autoLogin. Otherwise it unregisters the enter-game hook.
 */
package com.netease.mpay;

class EnterGameHandler implements EnterGameFlow.EnterGameCallback
{
    final MpayApi api;

    EnterGameHandler(MpayApi api)
    {
        this.api = api;
    }

    @Override
    public void onResult(EnterGameActivity.LaunchParams result)
    {
        if (api.activity != null && !api.activity.isFinishing())
        {
            EnterGameFlow entergameflow = new EnterGameFlow(api.activity, api.appId, api.userName, api.config, AuthenticationManager.getInstance().clientId, AuthenticationManager.getInstance().channel, AuthenticationManager.getInstance().autoLogin, api.authCallback);
            entergameflow.enterGame(result);
        } else
        {
            api.unregistEnterGame();
        }
    }
}
