/*
 * Handles the reply to the charge auth-code request: on success it saves chargeId and oriMerchSeq
 * into the SmsAuthPresenter for the later verification JSON and shows the selected card's phone
 * number as the hint; on failure it clears the hint and toasts retdesc.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.net.ChargeResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ToastUtil;

class SmsSendResponseListener2 extends IOnResponseListener
{
    SmsAuthPresenter presenter;

    SmsSendResponseListener2(SmsAuthPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void response(String result)
    {
        ChargeResponse response = new ChargeResponse(result);
        if (response.isSuccess()) {
            presenter.chargeId = response.chargeId;
            presenter.oriMerchSeq = response.oriMerchSeq;

            presenter.view.showHint("" +
                    BankCard.getPhoneNumber(EpayHelper.lastCheckIndex));
        } else {
            presenter.view.showHint("");
            ToastUtil.showToast(presenter.view.getActivity(), response.retdesc);
        }

    }
}
