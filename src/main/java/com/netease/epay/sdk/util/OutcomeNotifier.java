/*
 * Posts the string "succ_pay_paying" on the default EventBus when its delay finishes; the handler
 * passed in is only stored.
 */
package com.netease.epay.sdk.util;

import de.greenrobot.event.EventBus;

class OutcomeNotifier implements DelayCallback {

    final PayResultHandler outerHandler;

    OutcomeNotifier(PayResultHandler handler) {
        this.outerHandler = handler;
    }


    @Override
    public void onDelayFinished() {
        EventBus.getDefault().post("succ_pay_paying");
    }
}
