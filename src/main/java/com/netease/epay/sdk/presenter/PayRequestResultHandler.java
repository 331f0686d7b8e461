/*
 * Adapts the shared pay-result handling to replies from PayPresenter's pay or sign-pay request by
 * clearing EpayHelper.payRequest on both the result-activity path and the unknown-result path.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.util.DelayedTask;

/**
 * 密码支付及签约支付结果处理
 */
class PayRequestResultHandler extends com.netease.epay.sdk.util.PayResultHandler {

    final PayResponseListener listener;

    PayRequestResultHandler(PayResponseListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResultActivity(BaseActivity activity) {
        // Cleared before the superclass step runs, so a later PayPresenter.onSuccess finds null
        // and sends nothing.
        EpayHelper.payRequest = null;
        super.onResultActivity(activity);
    }

    @Override
    protected void handleUnknownResult(RiskChallengeResponse orderInfoResponse, BaseActivity activity) {
        super.handleUnknownResult(orderInfoResponse, activity);

        // After one second PayFailCallback posts the result unless in direct-pay mode.
        new DelayedTask(1000, new PayFailCallback(this)).execute();
        EpayHelper.payRequest = null;
    }
}
