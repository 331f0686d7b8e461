/*
 * Listener for the add-card SMS submit request; it parses the reply as an order response and
 * passes it to a new AddCardSmsCallback, which reads the activity back through this object.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.OrderInfoResponse;

class AddCardSmsSubmitResponse extends IOnResponseListener {
    final AddCardSmsActivity activity;

    AddCardSmsSubmitResponse(AddCardSmsActivity activity, BaseActivity paymentActivity) {
        super(paymentActivity);
        this.activity = activity;
    }

    @Override
    public void response(String jsonData) {
        // Loading is hidden and the done button re-enabled before parsing, so both happen on every
        // reply.
        activity.dismissLoading();
        activity.doneButton.setEnabled(true);
        OrderInfoResponse infoResponse = new OrderInfoResponse(jsonData);
        new AddCardSmsCallback(this, infoResponse).handleResult(infoResponse,
                activity, null, null);
    }
}
