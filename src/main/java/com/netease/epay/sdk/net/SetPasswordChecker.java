/*
 * requestStatus posts the quick-pay card list request, and SetPasswordListener routes the reply
 * into handleResult. handleResult then opens the forgot-password home, or ends the flow with a
 * failure result. finishOnSuccess decides whether the calling activity also closes.
 */
package com.netease.epay.sdk.net;

import android.app.Activity;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ToastUtil;

public class SetPasswordChecker {
    private String action;
    private boolean finishOnSuccess = true;

    public SetPasswordChecker(String action) {
        this.action = action;
        finishOnSuccess = true;
    }

    public SetPasswordChecker(String action, boolean finishOnSuccess) {
        this.action = action;
        this.finishOnSuccess = finishOnSuccess;
    }

    final void handleResult(Activity activity, String response) {
        // Any action other than "set_password" makes the reply a no-op, as does a null or
        // finishing activity.
        if ("set_password".equals(action)) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Building CardInfoResponse replaces PaySession.cardList before success is even
            // checked.
            CardInfoResponse result = new CardInfoResponse(response);
            if (result.isSuccess()) {
                if (finishOnSuccess) {
                    ActivityUtil.openForgetPwdHome(activity, true);
                    activity.finish();
                } else {
                    ActivityUtil.openForgetPwdHome(activity, false);
                }
            } else {
                ToastUtil.showToast(activity, result.retdesc);
                PayUiUtils.finishAndPostResult(activity, SdkConstants.RET_CODE_SET_PASSWORD_FAIL, result.retcode, result.retdesc);
            }
        }
    }

    public void requestStatus(final Activity activity) {
        BaseRequest request = new BaseRequest(true);

        // The activity must be a BaseActivity or the cast throws; the same object serves for
        // deferral and for the handler.
        request.startRequest(SdkConstants.getPayQuickPayListPath, new SetPasswordListener(this, (BaseActivity) activity, activity));
    }
}
