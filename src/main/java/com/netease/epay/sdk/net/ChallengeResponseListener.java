/*
 * Turns the balance reply into a posted result. On success, the amount is posted with the
 * get-balance success code; otherwise an empty amount is posted with the failure code. Both carry
 * the server's retcode and retdesc.
 */
package com.netease.epay.sdk.net;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.util.PayUiUtils;

class ChallengeResponseListener extends IOnResponseListener {
    final ChallengeManager manager;

    ChallengeResponseListener(ChallengeManager manager) {
        this.manager = manager;
    }

    @Override
    public void response(String payload) {
        AmountResponse response = new AmountResponse(payload);
        if (response.isSuccess()) {
            PayUiUtils.postPayResult(response.amount, SdkConstants.RET_CODE_GET_BALANCE_SUCC, response.retcode, response.retdesc);
        } else {
            PayUiUtils.postPayResult("", SdkConstants.RET_CODE_GET_BALANCE_FAIL, response.retcode, response.retdesc);
        }
    }
}
