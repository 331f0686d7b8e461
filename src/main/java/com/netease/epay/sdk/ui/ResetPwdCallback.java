/*
 * Handles the server reply to setting a payment password. On success it shows a toast and branches
 * on business type. Types 1-3 end with 060007 if too many password errors were recorded, or else
 * post SuccessEvent and reopen the progress screen. Type 901 posts SuccessEvent and finishes with
 * the set-password success code, and other types just finish with that code. On failure,
 * finishPayment posts a PasswordResultEvent with action 11.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.event.PasswordResultEvent;
import com.netease.epay.sdk.event.SuccessEvent;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ResponseHandler;
import com.netease.epay.sdk.util.ToastUtil;

import de.greenrobot.event.EventBus;

class ResetPwdCallback extends ResponseHandler {
    final ResetPwdResponseListener listener;

    ResetPwdCallback(ResetPwdResponseListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResultActivity(BaseActivity baseActivity) {
        ToastUtil
                .showToast(listener.activity, "支付密码设置成功");

        switch (EpayHelper.bizType) {
            case 1:
            case 2:
            case 3:
                // The activity's tooManyPwdErrors flag decides whether a successful reset still
                // ends the payment with 060007.
                if (listener.activity.tooManyPwdErrors) {
                    PayUiUtils.finishAndPostResult(listener.activity, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false), "060007", "密码错误次数过多");
                } else {
                    EventBus.getDefault().post(new SuccessEvent());
                    ActivityUtil.openProgress(listener.activity);
                    listener.activity.finish();
                }
                break;
            case 901:
                EventBus.getDefault().post(new SuccessEvent());
                PayUiUtils.finishWithMsg(listener.activity, SdkConstants.RET_CODE_SET_PASSWORD_SUCC);
                break;
            default:
                PayUiUtils.finishWithMsg(listener.activity, SdkConstants.RET_CODE_SET_PASSWORD_SUCC);
                break;
        }
        // Cleared after every success branch, so later flows are not taken as the forgot-password
        // path.
        EpayHelper.isOnForgetPwdWay = false;
    }

    @Override
    public void finishPayment(BaseActivity baseActivity) {
        PasswordResultEvent event = new PasswordResultEvent();
        event.action = 11;
        if (EpayHelper.bizType == 902 || EpayHelper.bizType == 901 || EpayHelper.bizType == 903 || EpayHelper.isOnForgetPwdWay) {
            // Status becomes 2 for types 901-903 or on the forgot-password path; otherwise it
            // keeps the event's default.
            event.status = 2;
        }
        // result is the inherited response field from ResponseHandler.
        event.errorMsg = result.retdesc;
        event.errorCode = result.retcode;
        EventBus.getDefault().post(event);
    }
}
