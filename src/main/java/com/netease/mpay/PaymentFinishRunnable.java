/*
 * Posted by PaymentResultPoster, so the payment result code reaches the wrapped callback's
 * onFinish on the handler's thread.
 */
package com.netease.mpay;

class PaymentFinishRunnable implements Runnable
{
    final PaymentResultPoster poster;
    final int code;

    PaymentFinishRunnable(PaymentResultPoster poster, int code)
    {
        this.poster = poster;
        this.code = code;
    }

    @Override
    public void run()
    {
        poster.callback.onFinish(code);
    }
}
