/*
 * Handles the reply to the quick-pay amount request that PayMethodResolver starts. On success it
 * hands control back to the resolver's navigation step; otherwise it closes the resolver's
 * activity with a pay-fail result carrying the server's code and text.
 */
package com.netease.epay.sdk.net;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.util.PayUiUtils;

class CardRequestListener extends IOnResponseListener {

    final PayMethodResolver resolver;

    CardRequestListener(PayMethodResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void response(String response) {
        AmountDetailResponse amountDetailResponse = new AmountDetailResponse(response);
        if (amountDetailResponse.isSuccess()) {
            resolver.finishOrNavigate();
        } else {
            PayUiUtils.finishAndPostResult(resolver.activity, SdkConstants.RET_CODE_PAY_FAIL, amountDetailResponse.retcode, amountDetailResponse.retdesc);
        }
    }
}
