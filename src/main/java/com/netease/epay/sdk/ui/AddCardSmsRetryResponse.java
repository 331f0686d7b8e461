/*
 * Listener that ignores the reply's content: every response closes the loading view, shows the pay
 * result or market screen and ends the SMS presenter's verification.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.net.IOnResponseListener;

class AddCardSmsRetryResponse extends IOnResponseListener {
    final AddCardSmsActivity activity;

    AddCardSmsRetryResponse(AddCardSmsActivity activity, BaseActivity paymentActivity) {
        super(paymentActivity);
        this.activity = activity;
    }

    @Override
    public void response(String jsonData) {
        activity.dismissLoading();
        activity.showPayResultOrMarket();
        activity.smsPresenter.finishVerify();
    }
}
