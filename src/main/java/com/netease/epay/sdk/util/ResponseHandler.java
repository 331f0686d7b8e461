/*
 * Turns a risk-challenge response into UI actions according to its retcode. Success goes to the
 * overridable onResultActivity hook. Other codes show a message-only screen, open a verification
 * fragment, toast on the current fragment or activity, or end the payment. handleResult stores the
 * response in the public result field first, because PayEventCallback and the message fragment
 * given this handler read it later. Subclasses customise behaviour through beforeRiskCheck,
 * onResultActivity and handleActivityError.
 */
package com.netease.epay.sdk.util;

import android.os.Bundle;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.ui.OnlyMessageFragment;
import com.netease.epay.sdk.ui.TokenVerifyFragment;
import com.netease.epay.sdk.ui.RiskFragment;
import com.netease.epay.sdk.ui.GeneralPwdFragment;
import com.netease.epay.sdk.ui.SmsVerifyFragment;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.ToastResultDialog;

public class ResponseHandler {

    public com.netease.epay.sdk.net.RiskChallengeResponse result;

    /**
     * Built once at construction from PaySession.bankServicePhone, so a later change to that value
     * does not reach an existing handler.
     */
    public String riskWarning = "当前操作存在安全风险；为了您的帐户安全，请访问"+ PaySession.bankServicePhone+"官网 wallet.example 进行操作";

    protected void beforeRiskCheck() {
    }

    public void handleFragmentError(com.netease.epay.sdk.net.RiskChallengeResponse result, RiskFragment fragment) {
        // With no fragment this does nothing, not even the toast.
        if (fragment != null) {
            ToastUtil.showToast(fragment.getActivity(), result.retdesc);
            fragment.fillTokens(result.protectCards);
        }
    }

    protected void handleActivityError(com.netease.epay.sdk.net.RiskChallengeResponse result, BaseActivity baseActivity) {
        ToastUtil.showToast(baseActivity, result.retdesc);
    }

    public void handleResult(com.netease.epay.sdk.net.RiskChallengeResponse result, BaseActivity baseActivity, Bundle argument, RiskFragment fragment) {
        this.result = result;
        if (result.isSuccess()) {
            onResultActivity(baseActivity);
        } else if ("050002".equals(result.retcode)) {
            // 只显示提示信息
            OnlyMessageFragment onlyMessageFragment = OnlyMessageFragment.newRiskChallengeInstance(this);
            PayUiUtils.addFragmentSafely(onlyMessageFragment, "epaysdk_onlymsg", baseActivity);
        } else if ("050003".equals(result.retcode)) {
            RiskFragment riskFragment;
            // The challenge type picks the verification fragment; an unrecognised type is reported
            // with a toast and the payment is ended instead.
            if ("generalToken".equals(this.result.challengeType)) {
                riskFragment = GeneralPwdFragment.newInstance();
            } else if ("sms".equals(this.result.challengeType)) {
                riskFragment = SmsVerifyFragment.newInstance(result.smsMessage);
            } else if ("passProtectCard".equals(this.result.challengeType)) {
                riskFragment = TokenVerifyFragment.newInstance(result.protectCards);
            } else {
                ToastUtil.showToast(baseActivity, this.result.retdesc);
                finishPayment(baseActivity);
                return;
            }
            // Caller arguments are merged into any bundle the factory already set, and putAll lets
            // the passed-in keys overwrite the fragment's own values on collision.
            if (argument != null) {
                if(riskFragment.getArguments()==null) {
                    riskFragment.setArguments(argument);
                }else{
                    riskFragment.getArguments().putAll(argument);
                }
            }
            // Subclasses get beforeRiskCheck just before the fragment is added.
            beforeRiskCheck();
            PayUiUtils.addFragmentSafely(riskFragment, "epaysdk_risk", baseActivity);

        } else if ("050001".equals(result.retcode)) {
            // 在原界面显示错误提示
            handleFragmentError(result, fragment);
        } else if ("050004".equals(result.retcode)) {
            ToastUtil.showToast(baseActivity, result.retdesc);
            finishPayment(baseActivity);
        } else {
            handleActivityError(result,baseActivity);
        }
    }

    protected void onResultActivity(BaseActivity baseActivity){

    }

    /**
     * 显示结果，1秒后发送event通知，并清除当前支付请求
     */
    public void finishPayment(BaseActivity baseActivity) {
        // PayEventCallback posts the event after 1000 ms and reads result at that time; the
        // pending request is cleared as soon as execute returns.
        ToastResultDialog.show(baseActivity, 32);
        DelayedTask delayedTask = new DelayedTask(1000, new PayEventCallback(this));
        delayedTask.execute();

        EpayHelper.payRequest = null;
    }
}
