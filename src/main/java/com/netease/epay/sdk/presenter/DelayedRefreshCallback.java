/*
 * When a delay ends, refreshes the payment fragment, reached through the result handler's listener
 * and presenter.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.util.DelayCallback;

class DelayedRefreshCallback implements DelayCallback {
    final PaymentResultHandler handler;
    DelayedRefreshCallback(PaymentResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDelayFinished() {
        handler.listener.presenter.view.refresh();
    }
}
