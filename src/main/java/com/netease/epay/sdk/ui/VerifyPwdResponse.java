/*
 * Listener for the payment-password check in VerifyPwdActivity. Success closes the activity and
 * opens the reset-password flow; every failure clears the password grid.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.net.BaseResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.ToastUtil;

class VerifyPwdResponse extends IOnResponseListener {
    final VerifyPwdActivity activity;

    VerifyPwdResponse(VerifyPwdActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    public void response(String jsonData) {
        BaseResponse baseResponse = new BaseResponse(jsonData);
        if (baseResponse.isSuccess()) {
            activity.finish();
            ActivityUtil.openResetPwd(activity);
        } else if ("030010".equals(baseResponse.retcode) || "030011".equals(baseResponse.retcode) || "060006".equals(baseResponse.retcode) || "060007".equals(baseResponse.retcode)) {
            activity.passwordView.clearPassword();
            TwoButtonDialog.newInstance(baseResponse.retcode, baseResponse.retdesc, "verifyPwd")
                    .show(activity.getSupportFragmentManager(), "FRAGMENT_TWO_BTN_MESSAGE");
        } else {
            activity.passwordView.clearPassword();
            ToastUtil.showToast(activity, baseResponse.retdesc);
        }
    }
}
