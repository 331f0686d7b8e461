/*
 * Sends the result of the encode-factor step from ProgressActivity on to the next stage of the
 * flow, chosen by EpayHelper.bizType. On failure it ends the flow with the server's code and
 * message.
 */
package com.netease.epay.sdk.ui;

import android.content.Intent;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.net.DeviceCallback;
import com.netease.epay.sdk.net.EncodeFactorResponse;
import com.netease.epay.sdk.net.PayMethodResolver;
import com.netease.epay.sdk.net.RiskCheckRequest;
import com.netease.epay.sdk.net.SetPasswordChecker;
import com.netease.epay.sdk.net.CardCheckTask;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;

class ProgressResponseHandler implements DeviceCallback {
    final ProgressActivity activity;

    ProgressResponseHandler(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EncodeFactorResponse response) {
        // Types 1 and 802 query pay methods, 803 opens card-number entry, 901 opens password
        // checks, 902 and 903 check password status, and 905 sends a risk check. Any other type
        // starts a card check. Only 803 and 901 finish the progress activity here.
        switch (EpayHelper.bizType) {
            case 1:
            case 802:
                new PayMethodResolver(activity).startQuery();
                break;
            case 803:
                ActivityUtil.openAddOnlyCardNum(activity);
                activity.finish();
                break;
            case 901:
                Intent toIntent = new Intent(activity, VerifyPwdActivity.class);
                activity.startActivity(toIntent);
                activity.finish();
                break;
            case 902:
            case 903:
                new SetPasswordChecker("set_password").requestStatus(activity);
                break;
            case 905:
                new RiskCheckRequest(activity).send();
                break;
            default:
                new CardCheckTask(activity).startCheck();
                break;
        }
    }

    @Override
    public void onFailure(EncodeFactorResponse response) {
        // The result code comes from the current type, and retcode and retdesc pass through
        // unchanged.
        PayUiUtils.finishAndPostResult(activity, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false), response.retcode, response.retdesc);
    }

}
