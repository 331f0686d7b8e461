/*
 * Takes the short-password validation reply, drops the loading indicator and passes the reply as
 * an OrderInfoResponse to SmsEventHandler.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.OrderInfoResponse;
import com.netease.epay.sdk.ui.BaseActivity;

class ShortPwdResponseListener extends IOnResponseListener {

    final ShortPwdPresenter presenter;

    ShortPwdResponseListener(ShortPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void response(String response) {
        presenter.view.dismissLoading();

        OrderInfoResponse orderInfoResponse = new OrderInfoResponse(response);
        // Unlike PayResponseListener, this call gives the handler no view.
        new SmsEventHandler(this).handleResult(orderInfoResponse, (BaseActivity) presenter.view.getActivity(), null, null);
    }
}
