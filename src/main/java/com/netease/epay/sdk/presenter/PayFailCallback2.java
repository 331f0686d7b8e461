/*
 * Delayed callback scheduled by PayPresenter2 for error 050004: once the delay ends it posts the
 * saved error's retcode and retdesc as a PairEvent on the default EventBus.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.util.DelayCallback;

import de.greenrobot.event.EventBus;

class PayFailCallback2 implements DelayCallback
{
    PayPresenter2 presenter;

    RiskChallengeResponse error;

    PayFailCallback2(PayPresenter2 presenter, RiskChallengeResponse error)
    {
        this.presenter = presenter;
        this.error = error;
    }

    @Override
    public void onDelayFinished()
    {
        EventBus.getDefault().post(new PairEvent(error.retcode, error.retdesc));
    }
}
