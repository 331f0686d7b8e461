/*
 * Deferred MpayApi.Action that, when run, opens the verify-mobile page with the stored callback
 * and reason Integer.
 */
package com.netease.mpay;

class VerifyMobileRelay implements MpayApi.Action
{
    final MpayApi api;
    final VerifyMobileCallback callback;
    final Integer reason;

    VerifyMobileRelay(MpayApi api, VerifyMobileCallback callback, Integer reason)
    {
        this.api = api;
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void onAction()
    {
        MpayApi.openVerifyMobilePage(api, callback, reason);
    }
}
