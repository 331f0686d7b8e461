/*
 * Listener tied to WithdrawSmsPresenter that parses a ChargeResponse: on success it shows
 * PaySession.cardType as text in the presenter's hint, otherwise it clears the hint and toasts the
 * server's retdesc.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.net.ChargeResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ToastUtil;

class ShortPwdSetResultListener extends IOnResponseListener
{

    WithdrawSmsPresenter presenter;

    ShortPwdSetResultListener( WithdrawSmsPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void response(String result)
    {
        ChargeResponse response = new ChargeResponse(result);
        if (response.isSuccess())
        {
            presenter.view.showHint(PaySession.cardType + "");
        } else
        {
            presenter.view.showHint("");
            ToastUtil.showToast(presenter.view.getActivity(), response.retdesc);
        }
    }
}
