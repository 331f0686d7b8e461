/*
 * Runs after the one-second delay PayRequestResultHandler schedules for an unknown result. Unless
 * the presenter is in direct-pay mode, it posts the handler's result code and text as a PairEvent
 * on the default EventBus.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.util.DelayCallback;

import de.greenrobot.event.EventBus;

class PayFailCallback implements DelayCallback {

    final PayRequestResultHandler handler;

    PayFailCallback(PayRequestResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDelayFinished() {
        if (!handler.listener.presenter.isDirectPay) {
            EventBus.getDefault().post(new PairEvent(handler.result.retcode, handler.result.retdesc));
        }
    }
}
