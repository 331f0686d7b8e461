/*
 * Receives the pay or sign-pay reply, drops the loading indicator, parses the reply as an
 * OrderInfoResponse and passes it to a new PayRequestResultHandler with the presenter's activity
 * and view.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.OrderInfoResponse;
import com.netease.epay.sdk.ui.BaseActivity;

class PayResponseListener extends IOnResponseListener {

    final PayPresenter presenter;

    PayResponseListener(PayPresenter presenter, BaseActivity activity) {
        super(activity);
        this.presenter = presenter;
    }

    @Override
    public void response(String response) {
        presenter.view.dismissLoading();
        OrderInfoResponse orderInfoResponse = new OrderInfoResponse(response);
        // The handler reaches back through this listener to the presenter's isDirectPay flag.
        new PayRequestResultHandler(this).handleResult(orderInfoResponse, (BaseActivity) presenter.view.getActivity(), null, presenter.view);
    }
}
