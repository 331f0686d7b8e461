/*
 * Receives the reply to the replayed pay request: it parses it as an OrderInfoResponse, dismisses
 * the loading indicator and passes the response, the fragment's activity and the fragment to a new
 * PayResultHandler2.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.OrderInfoResponse;
import com.netease.epay.sdk.ui.BaseActivity;

class PayResponseListener2 extends IOnResponseListener
{
    PayPresenter2 presenter;

    PayResponseListener2( PayPresenter2 presenter, BaseActivity activity )
    {
        super(activity);
        this.presenter = presenter;
    }

    @Override
    public void response( String result )
    {
        OrderInfoResponse response2 = new OrderInfoResponse(result);

        presenter.view.dismissLoading();
        new PayResultHandler2(this).handleResult(response2, (BaseActivity) presenter.view.getActivity(), null, presenter.view);

    }
}
