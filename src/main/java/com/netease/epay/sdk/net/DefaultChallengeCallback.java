/*
 * Continues ChallengeManager's flow after the device check: success starts the balance query, and
 * failure posts a get-balance failure with the check's retcode and retdesc.
 */
package com.netease.epay.sdk.net;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.util.PayUiUtils;

class DefaultChallengeCallback implements DeviceCallback {
    final ChallengeManager manager;

    DefaultChallengeCallback(ChallengeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(EncodeFactorResponse factorResponse) {
        BaseRequest amountRequest = new BaseRequest(true);
        // The listener only gets an activity when the manager holds a BaseActivity; otherwise it
        // is left unset.
        if (manager.activity instanceof BaseActivity)
            manager.listener.setActivity((BaseActivity) manager.activity);
        amountRequest.startRequest(SdkConstants.queryBalancePath, manager.listener);
    }

    @Override
    public void onFailure(EncodeFactorResponse factorResponse) {
        PayUiUtils.postPayResult("", SdkConstants.RET_CODE_GET_BALANCE_FAIL, factorResponse.retcode, factorResponse.retdesc);
    }
}
