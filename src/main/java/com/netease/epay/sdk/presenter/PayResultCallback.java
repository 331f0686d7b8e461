/*
 * Routes a pay error after PayPresenter's one-second delay. In direct-pay mode it opens the
 * add-card failure page with the code and text; during short-password setup it shows the pay
 * result dialog; otherwise it posts the code and text as a PairEvent.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.SetShortyDialog;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.DelayCallback;

import de.greenrobot.event.EventBus;

class PayResultCallback implements DelayCallback {

    final PayPresenter presenter;
    final RiskChallengeResponse response;

    PayResultCallback(PayPresenter presenter, RiskChallengeResponse response) {
        this.presenter = presenter;
        this.response = response;
    }

    @Override
    public void onDelayFinished() {
        // Direct pay is checked first, so it wins even when isSetShorty is also true.
        if (presenter.isDirectPay) {
            ActivityUtil.openAddPayCardNumberFailed(presenter.view.getActivity(), response.retcode, response.retdesc);
        } else if (EpayHelper.isSetShorty) {
            SetShortyDialog.showPayResult((BaseActivity) presenter.view.getActivity());
        } else {
            EventBus.getDefault().post(new PairEvent(response.retcode, response.retdesc));
        }
    }
}
