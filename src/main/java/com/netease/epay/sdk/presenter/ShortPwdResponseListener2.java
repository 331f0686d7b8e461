/*
 * Handles the reply to the short-password check sent by ShortPwdVerifyPresenter: it dismisses
 * loading, parses an OrderInfoResponse and lets SmsSwitchHandler process it with the fragment's
 * activity and null for the last two arguments.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.OrderInfoResponse;
import com.netease.epay.sdk.ui.BaseActivity;

class ShortPwdResponseListener2 extends IOnResponseListener
{

    ShortPwdVerifyPresenter presenter;

    ShortPwdResponseListener2(ShortPwdVerifyPresenter presenter)
    {
        // No activity is given here; the presenter sets it with setActivity before each request.
        this.presenter = presenter;

    }

    @Override
    public void response(String result)
    {
        presenter.view.dismissLoading();
        OrderInfoResponse response2 = new OrderInfoResponse(result);
        new SmsSwitchHandler(this).handleResult(response2,(BaseActivity) presenter.view.getActivity(),
                null, null);
    }
}
