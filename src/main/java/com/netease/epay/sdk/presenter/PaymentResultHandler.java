/*
 * Extends PayResultHandler for payments. Before a risk check, it publishes the presenter's
 * password-free backup request as EpayHelper.payRequest. After the base class handles an unknown
 * result, it waits 1000 ms and then refreshes the payment fragment through DelayedRefreshCallback.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.util.DelayedTask;
import com.netease.epay.sdk.util.PayResultHandler;

class PaymentResultHandler extends PayResultHandler {

    final PaymentResponseListener listener;

    PaymentResultHandler(PaymentResponseListener resultListener) {
        listener = resultListener;
    }

    @Override
    protected void beforeRiskCheck() {
        EpayHelper.payRequest = listener.presenter.paymentRequestBackup;
    }

    @Override
    protected void handleUnknownResult(RiskChallengeResponse response, BaseActivity act) {
        super.handleUnknownResult(response, act);
        DelayedTask task = new DelayedTask(1000, new DelayedRefreshCallback(this));
        task.execute();
    }
}
