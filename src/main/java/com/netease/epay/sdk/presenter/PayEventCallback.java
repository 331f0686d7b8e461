/*
 * Delayed callback that, when its timer ends, posts a PairEvent on the default EventBus with the
 * retcode and retdesc held by the PayResultHandler2 result at that moment.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.util.DelayCallback;

import de.greenrobot.event.EventBus;

class PayEventCallback implements DelayCallback
{

    PayResultHandler2 presenter;

    PayEventCallback(PayResultHandler2 presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onDelayFinished()
    {
        EventBus.getDefault().post(new PairEvent(presenter.result.retcode, presenter.result.retdesc));

    }
}
