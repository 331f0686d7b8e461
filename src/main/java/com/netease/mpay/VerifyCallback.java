/*
 * Handles events from the SMS login guide through LoginFlowController. An SMS result either
 * restarts security setup or opens the success guide. An alert moves to mobile entry and a
 * verified captcha opens related-account login. A bind success ends the flow with a user. Notices
 * open the freeze screen as FROZEN or LOCKED. The request given at construction supplies the phone
 * shown on the success guide.
 */
package com.netease.mpay;

import com.netease.mpay.security.LoginSuccessFragment;
import com.netease.mpay.login.ui.AccountFreezeFragment;
import com.netease.mpay.login.ui.MobileLoginFragment;
import com.netease.mpay.login.ui.RelatedMobileLoginFragment;
import com.netease.mpay.login.ui.SmsLoginGuideFragment;

import java.util.ArrayList;

class VerifyCallback implements SmsLoginGuideFragment.GuideListener {
    final LoginFlowController controller;
    /**
     * Guide parameters that opened this screen; only phone is read, for the success guide.
     */
    final SmsLoginGuideFragment.GuideParams request;

    VerifyCallback(LoginFlowController controller, SmsLoginGuideFragment.GuideParams request) {
        this.controller = controller;
        this.request = request;
    }


    @Override
    public void onSuccess() {
        controller.finishRejected();
    }

    @Override
    public void onNavigate(ManageListener.ManageEntry entry) {
        controller.handleAction(entry);
    }

    @Override
    public void onError(String errorMsg) {
        controller.showMessage(errorMsg);
    }

    @Override
    public void showSmsResult(String ursToken, int mobileValidateFlag,
                              int mobileRelatedValidateFlag,
                              String maskMobile, int accountVerificationFlag) {
        // If either validate flag is -1, all values go unchanged to startSetSecurity. Otherwise each flag
        // reads true only when it is 1. Example: (1, 1, mask, 0) gives AccountCheckResult(true,
        // true, mask, false). The last LoginSuccessParams argument is true here.
        if (-1 == mobileValidateFlag ||
                -1 == mobileRelatedValidateFlag) {
            controller.startSetSecurity(ursToken, mobileValidateFlag, mobileRelatedValidateFlag, maskMobile);
        } else {
            // request.phone fills the mobile slot. The fifth argument is false and the last is
            // true.
            controller.showGuideSetSecurity(new LoginSuccessFragment.LoginSuccessParams(controller.loginParams.userId,
                    controller.loginParams.userType,
                    ursToken,
                    request.phone, false,
                    new ServerApi.AccountCheckResult(1 == mobileValidateFlag,
                            1 == mobileRelatedValidateFlag,
                            maskMobile,
                            1 == accountVerificationFlag),
                    true));
        }

    }

    @Override
    public void showAlert(String ursToken, String maskMobile) {
        // The token goes into the display name slot with the masked mobile after it.
        controller.showEnterMobile(new MobileLoginFragment.LoginArgs(controller.loginParams.userId,
                ursToken, maskMobile,
                controller.loginParams.callback));
    }

    @Override
    public void onCaptchaVerified(String mobileNumber, String rawMobile, ServerApi.AccountCheckResult accountCheckResult, ArrayList<ServerApi.ServerAccount> accountList) {
        // mobileNumber and rawMobile are passed in the order received, ahead of the check result
        // and account list.
        controller.showRelatedLogin(new RelatedMobileLoginFragment.RelatedLoginArgs(controller.loginParams.userId,
                controller.loginParams.userType,
                mobileNumber, rawMobile,
                accountCheckResult, accountList));
    }

    @Override
    public void onBindSuccess(String recommendUrs, String userName, String heYouToken, String token, String thirdSrc, String ursToken) {
        // Arguments are forwarded in the order received, with the fixed literal 7 in the fifth
        // slot.
        controller.finishWithUser(recommendUrs, userName, heYouToken, token, 7, thirdSrc, ursToken);
    }

    @Override
    public void onCancel() {
        controller.finishCancelled();
    }

    @Override
    public void onShowNotice(String representable) {
        // FROZEN freeze screen showing the server text; onShowMessage below differs only in using
        // LOCKED.
        controller.showMobileFrozen(new AccountFreezeFragment.FreezeArgs(representable, LoginAction.MobileFrozenAction.FrozenState.FROZEN));
    }

    @Override
    public void onShowMessage(String representable) {
        controller.showMobileFrozen(new AccountFreezeFragment.FreezeArgs(representable, LoginAction.MobileFrozenAction.FrozenState.LOCKED));
    }
}
