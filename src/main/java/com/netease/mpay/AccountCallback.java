/*
 * Forwards each event from the mobile login screen to the shared LoginFlowController. Success ends
 * the flow as rejected, cancel ends it as cancelled and errors become messages. A login result
 * opens either the SMS login guide or the second mobile login screen. Every screen built here
 * takes userId, userType and remember from controller.loginParams as read at call time, so
 * loginParams must be set before any callback fires.
 */
package com.netease.mpay;

import com.netease.mpay.login.ui.MobileLoginFragment;
import com.netease.mpay.login.ui.MobileLoginFragment2;
import com.netease.mpay.login.ui.MobileRegisterFragment;
import com.netease.mpay.login.ui.SmsLoginGuideFragment;

class AccountCallback implements MobileLoginFragment.LoginCallback {
    /**
     * Owns the flow state and every screen change; this class keeps no state of its own.
     */
    final LoginFlowController controller;

    AccountCallback(LoginFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess() {
        controller.finishRejected();
    }

    @Override
    public void onError(String errorMessage) {
        controller.showMessage(errorMessage);
    }

    @Override
    public void onLoginSuccess(String ursToken, boolean isMobileBanned, boolean needSmsLogin) {
        // needSmsLogin takes priority. isMobileBanned is passed only to showMobileLogin, so it is dropped
        // when an SMS login is needed.
        if (needSmsLogin) {
            // The guide's last flag is true on this path, where BindCallback and PasswordCallback
            // pass false.
            controller.showSmsLogin(new SmsLoginGuideFragment.GuideParams(controller.loginParams.userId,
                    controller.loginParams.userType,
                    ursToken,
                    controller.loginParams.remember, true));
        } else {
            controller.showMobileLogin(new MobileLoginFragment2.LoginInfo(controller.loginParams.userId,
                    controller.loginParams.userType,
                    ursToken,
                    controller.loginParams.remember, isMobileBanned));
        }
    }

    @Override
    public void onCancel() {
        controller.finishCancelled();
    }

    @Override
    public void onLoginFailed(String displayUsername) {
        // A failed login opens registration with the name the server gave for display, keeping the
        // remember choice from loginParams.
        controller.showMobileRegister(new MobileRegisterFragment.RegisterInfo(controller.loginParams.userId,
                controller.loginParams.userType,
                displayUsername,
                controller.loginParams.remember));
    }
}
