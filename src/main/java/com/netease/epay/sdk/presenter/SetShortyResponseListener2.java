/*
 * Handles the reply to the replayed set-short-password request. It clears the stored request and
 * the isSetShorty flag whatever the outcome, so a later challenge success in PayPresenter2 replays
 * the pay request instead, then posts "succ_pay_paying" on success or the error's retcode and
 * retdesc as a PairEvent.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.net.BaseResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.ui.BaseActivity;

import de.greenrobot.event.EventBus;

class SetShortyResponseListener2 extends IOnResponseListener
{
    PayPresenter2 presenter;

    SetShortyResponseListener2( PayPresenter2 presenter, BaseActivity activity )
    {
        super(activity);
        this.presenter = presenter;
    }

    @Override
    public void response( String result )
    {
        presenter.view.dismissLoading();
        BaseResponse response = new BaseResponse(result);
        EpayHelper.setShortyRequest = null;
        EpayHelper.isSetShorty = false;
        if (response.isSuccess())
        {
            EventBus.getDefault().post("succ_pay_paying");
        } else
        {
            EventBus.getDefault().post(new PairEvent(response.retcode, response.retdesc));
        }
    }
}
