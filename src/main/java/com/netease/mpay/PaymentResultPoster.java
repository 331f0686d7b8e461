/*
 * Payment callback wrapper that moves onto a given Handler. onFinish only posts a
 * PaymentFinishRunnable, so the wrapped callback runs later on that handler's thread.
 */
package com.netease.mpay;

import android.os.Handler;

class PaymentResultPoster implements PaymentCallback
{
    final MpayApi api;
    final Handler handler;
    final PaymentCallback callback;

    PaymentResultPoster(MpayApi api, Handler handler, PaymentCallback callback)
    {
        this.api = api;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onFinish(int code)
    {
        handler.post(new PaymentFinishRunnable(this, code));
    }
}
