/*
 * Delayed callback that posts the string event "succ_pay_paying" on the default EventBus once its
 * delay ends.
 */
package com.netease.epay.sdk.ui;

import de.greenrobot.event.EventBus;

import com.netease.epay.sdk.util.DelayCallback;

final class PaySuccessCallback implements DelayCallback {
    @Override
    public void onDelayFinished() {
        EventBus.getDefault().post("succ_pay_paying");//broadcast pay success info
    }
}
