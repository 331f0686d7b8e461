/*
 * Deferred action that reports dialog completion for the api's auth callback through
 * MpayApi.notifyDialogFinish.
 */
package com.netease.mpay;

class DialogFinishRelay implements MpayApi.Action
{
    final MpayApi api;

    DialogFinishRelay(MpayApi api)
    {
        this.api = api;
    }

    @Override
    public void onAction()
    {
        MpayApi.notifyDialogFinish(api, api.authCallback);
    }
}
