/*
 * PayResultHandler whose unknown-result branch, after the base handling, schedules a
 * PayEventCallback to post the result 1000 ms later and clears EpayHelper.payRequest, so
 * PayPresenter2 finds nothing to replay afterwards.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.util.DelayedTask;
import com.netease.epay.sdk.util.PayResultHandler;

class PayResultHandler2 extends PayResultHandler
{

    PayResponseListener2 listener;

    PayResultHandler2(PayResponseListener2 listener)
    {
        this.listener = listener;
    }

    @Override
    protected void handleUnknownResult(RiskChallengeResponse result, BaseActivity activity)
    {
        super.handleUnknownResult(result,activity);
        // post the result after a short delay
        new DelayedTask(1000, new PayEventCallback(this)).execute();
        EpayHelper.payRequest = null;
    }
}
