/*
 * Maps ResponseHandler outcomes for the close-card-protection check to results. Success finishes
 * the owner's activity with the success code. Failure paths post the failure code with the reply's
 * retcode and retdesc.
 */
package com.netease.epay.sdk.net;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ResponseHandler;

class RiskCheckCallback extends ResponseHandler{

    final RiskCheckListener owner;

    RiskCheckCallback(RiskCheckListener listener) {
        this.owner = listener;
    }

    @Override
    protected void onResultActivity(BaseActivity activity) {
        PayUiUtils.finishWithMsg(owner.activity, SdkConstants.RET_CODE_CLOSE_GENERAL_CARD_SUCCESS);
    }

    @Override
    public void finishPayment(BaseActivity finishActivity) {
        PayUiUtils.finishAndPostResult(finishActivity, SdkConstants.RET_CODE_CLOSE_GENERAL_CARD_FAIL, result.retcode, result.retdesc);
    }

    @Override
    protected void handleActivityError(RiskChallengeResponse response, BaseActivity finishActivity) {
        // The parent's error handling runs first, then the owner's activity is closed with the
        // failure result.
        super.handleActivityError(response, finishActivity);
        PayUiUtils.finishAndPostResult(owner.activity, SdkConstants.RET_CODE_CLOSE_GENERAL_CARD_FAIL, response.retcode, response.retdesc);
    }
}
