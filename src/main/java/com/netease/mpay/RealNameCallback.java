package com.netease.mpay;

import com.netease.mpay.security.LoginSuccessFragment;
import com.netease.mpay.login.ui.AccountFreezeFragment;
import com.netease.mpay.login.ui.MobileLoginFragment;
import com.netease.mpay.login.ui.RelatedMobileLoginFragment;
import com.netease.mpay.login.ui.SmsLoginFragment;

import java.util.ArrayList;

/**
 * request supplies the mobile for the success screen and for both freeze tips.
 */
class RealNameCallback implements SmsLoginFragment.SmsLoginCallback {
    final LoginFlowController controller;
    final SmsLoginFragment.LoginParams request;

    RealNameCallback(LoginFlowController controller, SmsLoginFragment.LoginParams request) {
        this.controller = controller;
        this.request = request;
    }


    @Override
    public void onRejected() {
        controller.finishRejected();
    }

    @Override
    public void onAccountAction(ManageListener.ManageEntry entry) {
        controller.onAccountAction(entry);
    }

    @Override
    public void showError(String errorMsg) {
        controller.showErrorDirectly(errorMsg);
    }

    @Override
    public void onAccountResult(String processToken, int mobileValidateFlag, int mobileRelatedFlag, String recommendMobileNumber, int realNameFlag) {
        // A -1 in either of the first two flags sends everything unchanged to loginUrs. Otherwise
        // each flag is true only when it equals 1. Example: (1, 0, num, 1) gives
        // AccountCheckResult(true, false, num, true). The last LoginSuccessParams argument is
        // false here.
        if (-1 == mobileValidateFlag ||
                -1 == mobileRelatedFlag) {
            controller.loginUrs(processToken, mobileValidateFlag, mobileRelatedFlag, recommendMobileNumber);
        } else {
            controller.loginSuccess(new LoginSuccessFragment.LoginSuccessParams(controller.loginParams.userId,
                    controller.loginParams.userType,
                    processToken, request.mobile, false,
                    new ServerApi.AccountCheckResult(1 == mobileValidateFlag,
                            1 == mobileRelatedFlag, recommendMobileNumber,
                            1 == realNameFlag), false));
        }
    }

    @Override
    public void onNotice(String ursToken, String recommendMobileNumber) {
        controller.recoverRelatedLogin(new MobileLoginFragment.LoginArgs(controller.loginParams.userId,
                ursToken, recommendMobileNumber,
                controller.loginParams.callback));
    }

    @Override
    public void onLoginResult(String ursToken, String mobile, ServerApi.AccountCheckResult accountCheckResult, ArrayList<ServerApi.ServerAccount> accountList) {
        // ursToken and mobile are passed to RelatedLoginArgs in the order they arrive.
        controller.smsLoginVerifyRelated(new RelatedMobileLoginFragment.RelatedLoginArgs(controller.loginParams.userId,
                controller.loginParams.userType,
                ursToken, mobile,
                accountCheckResult, accountList));
    }

    @Override
    public void onTokenResult(String ursToken, String thirdSrc, String recommendUrs, String userName, int inspectFlag, String token, String heYouToken) {
        // This result brings its own inspectFlag and passes it straight through.
        controller.finishWithUser(ursToken, thirdSrc, recommendUrs, userName, inspectFlag, token, heYouToken);
    }

    @Override
    public void onCancel() {
        controller.finishCancelled();
    }

    @Override
    public void onWarning(String representable) {
        // The freeze tip shows request.mobile and representable is not used. onToast does the same
        // with state LOCKED.
        controller.smsLoginFreezeTip(new AccountFreezeFragment.FreezeArgs(request.mobile, LoginAction.MobileFrozenAction.FrozenState.FROZEN));
    }

    @Override
    public void onToast(String representable) {
        controller.smsLoginFreezeTip(new AccountFreezeFragment.FreezeArgs(request.mobile, LoginAction.MobileFrozenAction.FrozenState.LOCKED));
    }

}
