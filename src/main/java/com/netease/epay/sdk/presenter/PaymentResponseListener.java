/*
 * Handles the reply to a payment request. It clears the presenter's sent request, hides loading,
 * parses the text as an OrderInfoResponse and passes it to a new PaymentResultHandler along with
 * the fragment's activity.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.OrderInfoResponse;
import com.netease.epay.sdk.ui.BaseActivity;

class PaymentResponseListener extends IOnResponseListener {
    final PaymentPresenter2 presenter;

    PaymentResponseListener(PaymentPresenter2 presenter, BaseActivity activity) {
        super(activity);
        this.presenter = presenter;
    }

    @Override
    public void response(String response) {
        //一次请求完成之后，再次request前，初始化一次request
        presenter.paymentRequest = null;
        presenter.view.dismissLoading();
        OrderInfoResponse orderInfoResponse = new OrderInfoResponse(response);
        new PaymentResultHandler(this).handleResult(orderInfoResponse, (BaseActivity) presenter.view.getActivity(), null, null);
    }
}
