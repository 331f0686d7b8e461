/*
 * Posts a PairEvent with the owning ResponseHandler's retcode and retdesc, as they are when the
 * delay finishes, to the default EventBus.
 */
package com.netease.epay.sdk.util;

import com.netease.epay.sdk.event.PairEvent;

import de.greenrobot.event.EventBus;

class PayEventCallback implements DelayCallback {

    final ResponseHandler owner;

    PayEventCallback(ResponseHandler owner) {
        this.owner= owner;
    }

    @Override
    public void onDelayFinished() {
        EventBus.getDefault().post(new PairEvent(owner.result.retcode, owner.result.retdesc));
    }
}
