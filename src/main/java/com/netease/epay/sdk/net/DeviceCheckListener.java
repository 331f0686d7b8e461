/*
 * Handles the device-check reply for a DeviceCheckTask. Success goes to the task's callback,
 * optionally after a follow-up note request. Retcode 000006 ends the flow in one of two ways, and
 * any other failure goes to onFailure.
 */
package com.netease.epay.sdk.net;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.ProgressActivity;
import com.netease.epay.sdk.util.LogUtil;
import com.netease.epay.sdk.util.PayUiUtils;

class DeviceCheckListener extends IOnResponseListener {
    final DeviceCheckTask owner;

    DeviceCheckListener(DeviceCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void response(String responseStr) {
        // A reply that arrives after the activity is gone or finishing is dropped, and no callback
        // is called.
        if (owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
        LogUtil.d("deviceResp = " + responseStr);
        final EncodeFactorResponse deviceResp = new EncodeFactorResponse(responseStr);
        if (deviceResp.isSuccess()) {
            // With needConfirm, onSuccess waits for the note request, and DeviceSuccessListener
            // later calls it with this device result.
            if (owner.needConfirm) {
                BaseRequest request = new BaseRequest(true);
                request.startRequest(SdkConstants.getCommonNotePath, new DeviceSuccessListener(this, deviceResp));
            } else {
                owner.callback.onSuccess(deviceResp);
            }
        } else if ("000006".equals(deviceResp.retcode)) {
            if (EpayHelper.bizType == 904) {
                PayUiUtils.postPayResult("", SdkConstants.RET_CODE_GET_BALANCE_FAIL, deviceResp.retcode, deviceResp.retdesc);
            } else {
                ((ProgressActivity) owner.activity).dismissLoading();
                ((ProgressActivity) owner.activity).showOnlyMessage("OUT_OF_DATE", "");
            }
        } else {
            owner.callback.onFailure(deviceResp);
        }
    }
}
