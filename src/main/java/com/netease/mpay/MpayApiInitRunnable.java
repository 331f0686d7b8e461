/*
 * Runnable wrapper that lets api.runInit be posted to a handler or thread.
 */
package com.netease.mpay;

class MpayApiInitRunnable implements Runnable
{
    final MpayApi api;

    MpayApiInitRunnable(MpayApi api)
    {
        this.api = api;
    }

    @Override
    public void run()
    {
        api.runInit();
    }
}
