/*
 * Handles the server reply to the SMS code entered during password recovery.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.net.CardInfoResponse2;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ToastUtil;

//生成短信验证码后，填写短信验证码开始验证安全支付密码之后的listener
class ForgetPwdSmsListener extends IOnResponseListener {
    ForgetPwdSmsActivity act;

    ForgetPwdSmsListener(ForgetPwdSmsActivity activity, BaseActivity mayShowErrorActivity) {
        super(mayShowErrorActivity);
        act = activity;
    }

    @Override
    public void response(String httpResponse) {
        // The button is re-enabled and loading dismissed before parsing, so every outcome leaves
        // the screen usable again.
        act.doneButton.setEnabled(true);
        act.dismissLoading();
        CardInfoResponse2 response = new CardInfoResponse2(httpResponse);
        if (response.isSuccess()) {
            // A true result means the presenter started an extra risk step that reports to
            // sendSmsResponseListener. Loading is then shown again instead of handling this reply
            // now.
            boolean isRiskSubmitting = act.presenter.tryStartVerify(act, act.sendSmsResponseListener, response);
            if (isRiskSubmitting) {
                act.showLoading("验证中");
            } else
                act.handleResponse(response);
        } else {
            ToastUtil.showToast(act, response.retdesc);
            // Clearing the field makes the user type a fresh code after a failed attempt.
            act.smsInput.setText("");
        }
    }
}
