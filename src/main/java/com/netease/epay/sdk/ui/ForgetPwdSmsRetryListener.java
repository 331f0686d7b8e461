/*
 * Handles the reply to a risk-challenge request in the password-recovery SMS step. It combines
 * that reply with the SMS-verification reply the presenter cached earlier. Afterwards it always
 * clears the cache so the cached reply is not handled twice.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.CardInfoResponse2;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;

class ForgetPwdSmsRetryListener extends IOnResponseListener {
    ForgetPwdSmsActivity activity;

    ForgetPwdSmsRetryListener(ForgetPwdSmsActivity act, BaseActivity mayShowErrorActivity) {
        super(mayShowErrorActivity);
        activity = act;
    }

    @Override
    public void response(String httpResponse) {
        activity.dismissLoading();
        RiskChallengeResponse riskChallengeResponse = new RiskChallengeResponse(httpResponse);
        // The cache is expected to hold a CardInfoResponse2; null means nothing is pending.
        CardInfoResponse2 cardInfoResponse2 = (CardInfoResponse2) activity.presenter.getCachedResponse();
        // Only a successful challenge with bizType 902 ends the flow with the set-password success
        // code. A failed challenge, or success under another bizType, falls back to the cached
        // reply.
        if (riskChallengeResponse.isSuccess() && activity.bizType == 902) {
            ActivityUtil.finishForgetPwdFlow(activity, false);
            PayUiUtils.finishWithMsg(null, SdkConstants.RET_CODE_SET_PASSWORD_SUCC);
        } else if (cardInfoResponse2 != null) {
            //处理缓存的短信验证结果
            activity.handleResponse(cardInfoResponse2);
        }

        activity.presenter.clearCache();
    }
}
