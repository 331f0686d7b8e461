/*
 * Handles a risk challenge in the pay flow. After the challenge succeeds it replays a stored
 * request: a clone of EpayHelper.setShortyRequest to the set-short-password path when
 * EpayHelper.isSetShorty is set, otherwise a clone of EpayHelper.payRequest to requestUrl, whose
 * reply goes to PayResponseListener2. Challenge errors show a toast and either post a delayed
 * failure event or refill the fragment's protect cards, and closing posts an event on the default
 * EventBus.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.RiskFragment;
import com.netease.epay.sdk.util.DelayedTask;
import com.netease.epay.sdk.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class PayPresenter2 extends BaseRequestPresenter
{

    /**
     * Subclasses overwrite requestUrl in their constructor; it is read only when onSuccess replays
     * the pay request, so the change takes effect.
     */
    String requestUrl = SdkConstants.chargePath;

    /**
     * This initializer runs after the super constructor has assigned view, so view.getActivity()
     * is reachable; it is separate from the base class's private listener, which still handles the
     * challenge reply.
     */
    private IOnResponseListener responseListener = new PayResponseListener2(this, (BaseActivity) view.getActivity());

    public PayPresenter2( RiskFragment view )
    {
        super( view);
    }

    @Override
    public void onSuccess() {

        // The challenge's loading indicator is dismissed before a new one is shown for the
        // replayed request.
        view.dismissLoading();

        if ( EpayHelper.isSetShorty )
        {
            view.showLoading("");
            if (EpayHelper.setShortyRequest != null) {
                BaseRequest cloneRequest = BaseRequest.getCloneRequest(EpayHelper.setShortyRequest);
                cloneRequest.startRequest(SdkConstants.setShortPayPwdPath, new SetShortyResponseListener2(this, (BaseActivity) view.getActivity()));
            }
        }
        else {
            view.showLoading("");
            if (EpayHelper.payRequest != null) {
                BaseRequest cloneRequest = BaseRequest.getCloneRequest(EpayHelper.payRequest);
                cloneRequest.startRequest(requestUrl, responseListener);
            }
        }

    }

    @Override
    public void onError(RiskChallengeResponse response) {
        view.dismissLoading();
        // For 050004 the toast is followed 1000 ms later by the failure PairEvent; any other code
        // keeps the screen open and refills it with response.protectCards.
        if ("050004".equals(response.retcode)) {
            ToastUtil.showToast(view.getActivity(), response.retdesc);
            new DelayedTask(1000, new PayFailCallback2(this, response)).execute();
        }
        else {
            ToastUtil.showToast(view.getActivity(), response.retdesc);
            view.fillTokens(response.protectCards);
        }
    }

    @Override
    public void onClose() {
        // While a short password is being set, closing reports pay success through the
        // "succ_pay_paying" event; otherwise it posts the "-100" user-exit pair.
        if ( EpayHelper.isSetShorty ) {
            EventBus.getDefault().post("succ_pay_paying");
        } else {
            EventBus.getDefault().post(new PairEvent("-100",
                    "用户手动退出该业务"));
        }
    }
}
