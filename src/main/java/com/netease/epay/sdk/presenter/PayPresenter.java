/*
 * Reacts to the success, error and close callbacks of a risk fragment. On success it sends a copy
 * of the stored set-short-password request or of the stored pay request, and the replies go to
 * SetShortyResponseListener or PayResponseListener. On error code 050004 it clears the stored pay
 * request and lets PayResultCallback route the outcome after one second; other errors refill the
 * view's protect cards. PayResultCallback and PayFailCallback read isDirectPay to choose how a
 * result leaves the screen.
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
import com.netease.epay.sdk.ui.SetShortyDialog;
import com.netease.epay.sdk.util.DelayedTask;
import com.netease.epay.sdk.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class PayPresenter extends BaseRequestPresenter {

    private String requestUrl = SdkConstants.payPath;
    /**
     * Package-visible so PayResultCallback and PayFailCallback can branch on it.
     */
    boolean isDirectPay = false;
    private IOnResponseListener listener;

    public PayPresenter(RiskFragment view, boolean isDirectPay) {
        super(view);
        this.isDirectPay = isDirectPay;
        listener = new PayResponseListener(this, (BaseActivity) view.getActivity());
    }

    @Override
    public void onSuccess() {
        view.dismissLoading();

        // The short-password setup takes priority; the pay request is not sent in this call when
        // isSetShorty is true.
        if (EpayHelper.isSetShorty) {
            view.showLoading("设置密码中");
            if (EpayHelper.setShortyRequest != null)
                BaseRequest.getCloneRequest(EpayHelper.setShortyRequest).startRequest(SdkConstants.setShortPayPwdPath, new SetShortyResponseListener(this, (BaseActivity) view.getActivity()));
        } else {
            view.showLoading("支付请求中");
            // Direct pay goes to the sign-pay path; every other case uses the pay path.
            if (isDirectPay) {
                requestUrl = SdkConstants.signPayPath;
            } else {
                requestUrl = SdkConstants.payPath;
            }
            // When the stored request is null no request starts, and the loading text shown above
            // stays up.
            if (EpayHelper.payRequest != null)
                BaseRequest.getCloneRequest(EpayHelper.payRequest).startRequest(requestUrl, listener);
        }
    }

    @Override
    public void onError(RiskChallengeResponse response) {
        view.dismissLoading();
        if ("050004".equals(response.retcode)) {
            ToastUtil.showToast(view.getActivity(), response.retdesc);
            new DelayedTask(1000, new PayResultCallback(this, response)).execute();
            // With the pay request cleared, a later onSuccess sends nothing.
            EpayHelper.payRequest = null;
        } else {
            ToastUtil.showToast(view.getActivity(), response.retdesc);
            // Other errors keep the user on the fragment, refilled with the reply's protect cards.
            view.fillTokens(response.protectCards);
        }
    }

    @Override
    public void onClose() {
        if (isDirectPay) {
            view.dismissAllowingStateLoss();
        } else {
            if (EpayHelper.isSetShorty) {
                SetShortyDialog.showPayResult((BaseActivity) view.getActivity());
            } else {
                // -100 is posted when the user leaves outside direct-pay and short-password modes.
                EventBus.getDefault().post(new PairEvent("-100", "用户手动退出该业务"));
            }
        }
    }
}
