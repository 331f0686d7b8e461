/*
 * Handles the mobile register screen's events through LoginFlowController. onSuccess pops one
 * screen off the back stack instead of ending the flow. An account-check result either restarts
 * security setup or opens the success guide. Login and register results move to SMS verification
 * or related-account login. A token result ends the flow with a user. Freeze notices open the
 * freeze screen as FROZEN or LOCKED. The request given at construction supplies the mobile shown
 * on the success guide.
 */
package com.netease.mpay;

import com.netease.mpay.security.LoginSuccessFragment;
import com.netease.mpay.login.ui.AccountFreezeFragment;
import com.netease.mpay.login.ui.MobileLoginFragment;
import com.netease.mpay.login.ui.MobileRegisterFragment;
import com.netease.mpay.login.ui.RelatedMobileLoginFragment;
import com.netease.mpay.login.ui.SmsLoginFragment;
import com.netease.mpay.login.ui.SmsLoginGuideFragment;

import java.util.ArrayList;

class BindCallback implements MobileRegisterFragment.RegisterCallbacks {
    final LoginFlowController controller;
    /**
     * Registration arguments that opened this screen; only its mobile is read, for the success
     * guide.
     */
    final MobileRegisterFragment.RegisterInfo request;

    BindCallback(LoginFlowController controller, MobileRegisterFragment.RegisterInfo request) {
        this.controller = controller;
        this.request = request;
    }


    @Override
    public void onSuccess() {
        // Returns to the previous screen by popping the fragment back stack, where AccountCallback
        // ends the whole flow instead.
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
        // If either validate flag is -1, the token goes back through startSetSecurity with all flags
        // unchanged. Otherwise a flag becomes true only when it equals 1, so 0 or any other value
        // reads as false. Example: flags (1, 2, mask, 1) give AccountCheckResult(true, false,
        // mask, true). accountVerificationFlag of -1 does not trigger startSetSecurity.
        if (-1 == mobileValidateFlag ||
                -1 == mobileRelatedValidateFlag) {
            controller.startSetSecurity(ursToken, mobileValidateFlag, mobileRelatedValidateFlag, maskMobile);
        } else {
            // The fifth argument is true here and false in the Password, RealName, RelatedAccount
            // and Verify callbacks. The last argument is true.
            controller.showGuideSetSecurity(new LoginSuccessFragment.LoginSuccessParams(controller.loginParams.userId,
                    controller.loginParams.userType,
                    ursToken,
                    request.mobile, true,
                    new ServerApi.AccountCheckResult(1 == mobileValidateFlag,
                            1 == mobileRelatedValidateFlag,
                            maskMobile,
                            1 == accountVerificationFlag),
                    true));
        }
    }

    @Override
    public void onNotice(String displayUsername, String maskMobile) {
        // The server's display name and masked mobile open the mobile entry screen with the
        // callback kept in loginParams.
        controller.showEnterMobile(new MobileLoginFragment.LoginArgs(controller.loginParams.userId,
                displayUsername,
                maskMobile,
                controller.loginParams.callback));
    }

    @Override
    public void onLoginResult(String phone, String ursToken, ServerApi.AccountCheckResult accountCheckResult, ArrayList<ServerApi.ServerAccount> accountList) {
        // After a login result, the phone, token, check result and account list go to the SMS
        // verification screen. remember comes from loginParams.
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
        // Arguments are forwarded in the order received, with the fixed literal 7 in the fifth
        // slot, so thirdSrc fills the second slot of finishWithUser.
        controller.finishWithUser(ursToken, thirdSrc, recommendUrs, userName, 7, token, heYouToken);
    }

    @Override
    public void onCancel() {
        controller.finishCancelled();
    }

    @Override
    public void onWarning(String representable) {
        // onWarning and onToast build the same freeze screen and differ only in state, FROZEN here
        // and LOCKED for onToast.
        controller.showMobileFrozen(new AccountFreezeFragment.FreezeArgs(representable, LoginAction.MobileFrozenAction.FrozenState.FROZEN));
    }

    @Override
    public void onRegisterResult(String phone, String ursToken, ServerApi.AccountCheckResult accountCheckResult, ArrayList<ServerApi.ServerAccount> accountList) {
        // A register result opens related-account login with the phone first and then the token.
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
    public void onError4(String ursToken) {
        // The guide's last flag is false here, where AccountCallback passes true.
        controller.showSmsLogin(new SmsLoginGuideFragment.GuideParams(controller.loginParams.userId,
                controller.loginParams.userType,
                ursToken,
                controller.loginParams.remember, false));
    }
}
