/*
 * Handles events from the SMS login screen through LoginFlowController. A security state either
 * restarts security setup or opens the success guide. Credentials move to mobile entry, a ready
 * account list opens related-account login, and login details end the flow. Both freeze callbacks
 * show request.userId instead of the text they receive. The request given at construction
 * therefore feeds both the success guide and the freeze screens.
 */
package com.netease.mpay;

import com.netease.mpay.security.LoginSuccessFragment;
import com.netease.mpay.login.ui.AccountFreezeFragment;
import com.netease.mpay.login.ui.MobileLoginFragment;
import com.netease.mpay.login.ui.RelatedMobileLoginFragment;
import com.netease.mpay.login.ui.SmsLoginFragment;

import java.util.ArrayList;

class RealNameCallback implements SmsLoginFragment.SmsLoginCallback {
    final LoginFlowController controller;
    /**
     * SMS login parameters for this screen; its userId is shown on the success guide and on both
     * freeze screens.
     */
    final SmsLoginFragment.LoginParams request;

    RealNameCallback(LoginFlowController controller, SmsLoginFragment.LoginParams request) {
        this.controller = controller;
        this.request = request;
    }


    @Override
    public void onSuccess() {
        controller.finishRejected();
    }

    @Override
    public void onEntry(ManageListener.ManageEntry entry) {
        controller.handleAction(entry);
    }

    @Override
    public void onError(String errorMsg) {
        controller.showMessage(errorMsg);
    }

    @Override
    public void onSecurityState(String processToken, int mobileValidateFlag, int mobileRelatedFlag, String recommendMobileNumber, int realNameFlag) {
        // A -1 in either of the first two flags sends everything unchanged to startSetSecurity. Otherwise
        // each flag is true only when it equals 1. Example: (1, 0, num, 1) gives
        // AccountCheckResult(true, false, num, true). The last LoginSuccessParams argument is
        // false here.
        if (-1 == mobileValidateFlag ||
                -1 == mobileRelatedFlag) {
            controller.startSetSecurity(processToken, mobileValidateFlag, mobileRelatedFlag, recommendMobileNumber);
        } else {
            // request.userId fills the slot where the Bind and Password callbacks pass the mobile,
            // and the fifth argument is false.
            controller.showGuideSetSecurity(new LoginSuccessFragment.LoginSuccessParams(controller.loginParams.userId,
                    controller.loginParams.userType,
                    processToken, request.userId, false,
                    new ServerApi.AccountCheckResult(1 == mobileValidateFlag,
                            1 == mobileRelatedFlag, recommendMobileNumber,
                            1 == realNameFlag), false));
        }
    }

    @Override
    public void onCredentials(String ursToken, String recommendMobileNumber) {
        // ursToken goes into the LoginArgs slot where the other callbacks pass a display name,
        // followed by the recommended mobile number.
        controller.showEnterMobile(new MobileLoginFragment.LoginArgs(controller.loginParams.userId,
                ursToken, recommendMobileNumber,
                controller.loginParams.callback));
    }

    @Override
    public void onAccountsReady(String ursToken, String mobile, ServerApi.AccountCheckResult accountCheckResult, ArrayList<ServerApi.ServerAccount> accountList) {
        // The token comes before the mobile here, in the order the arguments arrive.
        controller.showRelatedLogin(new RelatedMobileLoginFragment.RelatedLoginArgs(controller.loginParams.userId,
                controller.loginParams.userType,
                ursToken, mobile,
                accountCheckResult, accountList));
    }

    @Override
    public void onLoginDetails(String ursToken, String thirdSrc, String recommendUrs, String userName, int inspectFlag, String token, String heYouToken) {
        // Unlike callbacks that fix the fifth argument, this one passes inspectFlag from the
        // server.
        controller.finishWithUser(ursToken, thirdSrc, recommendUrs, userName, inspectFlag, token, heYouToken);
    }

    @Override
    public void onCancel() {
        controller.finishCancelled();
    }

    @Override
    public void onTokenExpired(String representable) {
        // The freeze tip shows request.userId and representable is not used. onToast does the same
        // with state LOCKED.
        controller.showMobileFrozen(new AccountFreezeFragment.FreezeArgs(request.userId, LoginAction.MobileFrozenAction.FrozenState.FROZEN));
    }

    @Override
    public void onAccountInvalid(String representable) {
        controller.showMobileFrozen(new AccountFreezeFragment.FreezeArgs(request.userId, LoginAction.MobileFrozenAction.FrozenState.LOCKED));
    }

}
