/*
 * Handles events from the second mobile login screen through LoginFlowController, in the same way
 * as BindCallback. onSuccess pops back one screen. An account-check result restarts security setup
 * or opens the success guide. Login and register results move to SMS verification or
 * related-account login. A token result ends the flow with a user. Freeze notices open the freeze
 * screen as FROZEN or LOCKED. The request given at construction supplies the mobile shown on the
 * success guide.
 */
package com.netease.mpay;

import com.netease.mpay.security.LoginSuccessFragment;
import com.netease.mpay.login.ui.AccountFreezeFragment;
import com.netease.mpay.login.ui.MobileLoginFragment;
import com.netease.mpay.login.ui.MobileLoginFragment2;
import com.netease.mpay.login.ui.RelatedMobileLoginFragment;
import com.netease.mpay.login.ui.SmsLoginFragment;
import com.netease.mpay.login.ui.SmsLoginGuideFragment;

import java.util.ArrayList;

class PasswordCallback implements MobileLoginFragment2.LoginCallbacks {
    final LoginFlowController controller;
    /**
     * Login info that opened this screen; only its mobile is read, for the success guide.
     */
    final MobileLoginFragment2.LoginInfo request;

    PasswordCallback(LoginFlowController controller, MobileLoginFragment2.LoginInfo request) {
        this.controller = controller;
        this.request = request;
    }


    @Override
    public void onSuccess() {
        // Pops the fragment back stack to return to the previous screen instead of ending the
        // flow.
        controller.fragmentManager.popBackStack();
    }

    @Override
    public void onAccountAction(ManageListener.ManageEntry entry) {
        // Manage entries go to the controller unchanged.
        controller.handleAction(entry);
    }

    @Override
    public void onError(String res) {
        controller.showMessage(res);
    }

    @Override
    public void onAccountResult(String ursToken, int mobileValidateFlag,
                                int mobileRelatedValidateFlag,
                                String maskMobile, int accountVerificationFlag) {
        // If either validate flag is -1, the flags go unchanged into startSetSecurity. Otherwise each flag
        // counts as true only when it is exactly 1. Example: (0, 1, mask, 3) becomes
        // AccountCheckResult(false, true, mask, false). A -1 in accountVerificationFlag alone
        // still leads to the success screen.
        if (-1 == mobileValidateFlag ||
                -1 == mobileRelatedValidateFlag) {
            controller.startSetSecurity(ursToken, mobileValidateFlag, mobileRelatedValidateFlag, maskMobile);
        } else {
            // The fifth argument is false here, where BindCallback passes true. The last argument
            // is true, as in BindCallback.
            controller.showGuideSetSecurity(new LoginSuccessFragment.LoginSuccessParams(controller.loginParams.userId,
                    controller.loginParams.userType,
                    ursToken,
                    request.mobile, false,
                    new ServerApi.AccountCheckResult(1 == mobileValidateFlag,
                            1 == mobileRelatedValidateFlag,
                            maskMobile,
                            1 == accountVerificationFlag),
                    true));
        }
    }

    @Override
    public void onNotice(String displayUsername, String maskMobile) {
        // The display name and masked mobile open the mobile entry screen with the callback kept
        // in loginParams.
        controller.showEnterMobile(new MobileLoginFragment.LoginArgs(controller.loginParams.userId,
                displayUsername,
                maskMobile,
                controller.loginParams.callback));
    }

    @Override
    public void onLoginResult(String phone, String ursToken, ServerApi.AccountCheckResult accountCheckResult, ArrayList<ServerApi.ServerAccount> accountList) {
        // The phone, token, check result and account list go to the SMS verification screen, with
        // remember taken from loginParams.
        controller.showGuideVerifySms(new SmsLoginFragment.LoginParams(controller.loginParams.userId,
                controller.loginParams.userType,
                phone,
                controller.loginParams.remember,
                ursToken,
                accountCheckResult,
                accountList));
    }

    @Override
    public void onTokenResult(String ursToken, String thirdSrc, String recommendUrs, String userName, String token, String heYouToken) {
        // Forwards the values in the order received, with the fixed literal 7 as the fifth
        // argument.
        controller.finishWithUser(ursToken, thirdSrc, recommendUrs, userName, 7, token, heYouToken);
    }

    @Override
    public void onCancel() {
        controller.finishCancelled();
    }

    @Override
    public void onWarning(String representable) {
        // FROZEN freeze screen showing the server text; onToast below differs only in using
        // LOCKED.
        controller.showMobileFrozen(new AccountFreezeFragment.FreezeArgs(representable, LoginAction.MobileFrozenAction.FrozenState.FROZEN));
    }

    @Override
    public void onRegisterResult(String phone, String ursToken, ServerApi.AccountCheckResult accountCheckResult, ArrayList<ServerApi.ServerAccount> accountList) {
        // A register result opens related-account login with the phone before the token.
        controller.showRelatedLogin(new RelatedMobileLoginFragment.RelatedLoginArgs(controller.loginParams.userId,
                controller.loginParams.userType,
                phone,
                ursToken,
                accountCheckResult,
                accountList));
    }

    @Override
    public void onToast(String representable) {
        controller.showMobileFrozen(new AccountFreezeFragment.FreezeArgs(representable, LoginAction.MobileFrozenAction.FrozenState.LOCKED));
    }

    @Override
    public void onError3(String ursToken) {
        // The SMS guide's last flag is false on this path.
        controller.showSmsLogin(new SmsLoginGuideFragment.GuideParams(controller.loginParams.userId,
                controller.loginParams.userType,
                ursToken,
                controller.loginParams.remember, false));
    }
}
