/*
 * Handles events from the related-account login screen through LoginFlowController. It restarts
 * security setup or opens the success guide, opens the alias password screen or a web link, ends
 * the flow with a user, or returns to the SMS guide. One event launches the related-account
 * management activity for a result. The request given at construction supplies userName for the
 * success guide and the alias screen.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.security.LoginSuccessFragment;
import com.netease.mpay.login.ui.AccountFreezeFragment;
import com.netease.mpay.login.ui.MobileLoginFragment;
import com.netease.mpay.login.ui.RelatedMobileLoginFragment;
import com.netease.mpay.login.ui.SmsLoginGuideFragment;
import com.netease.mpay.login.ui.UrsPasswordLoginFragment;

class RelatedAccountCallback implements RelatedMobileLoginFragment.RelatedLoginListener {
    final LoginFlowController controller;
    /**
     * Arguments that opened this screen; only userName is read, for the success guide and the
     * alias screen.
     */
    final RelatedMobileLoginFragment.RelatedLoginArgs request;

    RelatedAccountCallback(LoginFlowController controller, RelatedMobileLoginFragment.RelatedLoginArgs request) {
        this.controller = controller;
        this.request = request;
    }


    @Override
    public void onSuccess() {
        controller.finishRejected();
    }

    @Override
    public void onError(String errorMsg) {
        controller.showMessage(errorMsg);
    }

    @Override
    public void showErrorWithCode(String ursToken, int mobileValidateFlag, int relatedAccountValidateFlag, String maskMobile, int accountVerificationFlag) {
        // A -1 in either of the first two flags sends the values unchanged to startSetSecurity. Otherwise
        // a flag is true only when it equals 1. Example: (0, 1, mask, 1) gives
        // AccountCheckResult(false, true, mask, true). The last LoginSuccessParams argument is
        // false here.
        if (-1 == mobileValidateFlag ||
                -1 == relatedAccountValidateFlag) {
            controller.startSetSecurity(ursToken, mobileValidateFlag, relatedAccountValidateFlag, maskMobile);
        } else {
            // request.userName fills the mobile slot. Both the fifth and the last boolean
            // arguments are false here.
            controller.showGuideSetSecurity(new LoginSuccessFragment.LoginSuccessParams(controller.loginParams.userId,
                    controller.loginParams.userType,
                    ursToken, request.userName, false,
                    new ServerApi.AccountCheckResult(1 == mobileValidateFlag,
                            1 == relatedAccountValidateFlag,
                            maskMobile,
                            1 == accountVerificationFlag),
                    false));
        }
    }

    @Override
    public void showMessage(String title, String content) {
        // Title and content go straight to openWebLink, as AliasCallback.onPasswordLogin does with
        // its two strings.
        controller.openWebLink(title, content);

    }

    @Override
    public void showDialog(String title, String dsTitle, String ursToken) {
        // The alias screen is opened with request.userName and the title, subtitle and token from
        // the server.
        controller.showRelatedPasswdLogin(new UrsPasswordLoginFragment.UrsLoginArgs(controller.loginParams.userId,
                controller.loginParams.userType,
                request.userName, title,
                dsTitle, ursToken));
    }

    @Override
    public void finishLoginWithSession(String ursToken, String secretId, String accountId, String accountName, int sessionType, String sessionId, String userKey) {
        // The session type is taken from the server and passed on, not fixed.
        controller.finishWithUser(ursToken, secretId, accountId, accountName, sessionType, sessionId, userKey);
    }

    @Override
    public void goBackOrLogin(String processToken, boolean realNameRegistered, boolean initUser) {
        // remember is kept only when the stored choice and realNameRegistered are both true. For
        // example, stored true with realNameRegistered false gives false. initUser becomes the
        // guide's last flag.
        controller.showSmsLogin(new SmsLoginGuideFragment.GuideParams(controller.loginParams.userId,
                controller.loginParams.userType,
                processToken,
                controller.loginParams.remember && realNameRegistered, initUser));
    }

    @Override
    public void onCancel() {
        controller.finishCancelled();
    }

    @Override
    public void showCaptchaDialog(String message) {
        // Shows the freeze screen as FROZEN with the given message; showToast differs only in
        // using LOCKED.
        controller.showMobileFrozen(new AccountFreezeFragment.FreezeArgs(message, LoginAction.MobileFrozenAction.FrozenState.FROZEN));
    }

    @Override
    public void onRelatedLogin(String displayUsername, String maskMobile) {
        // The display name and masked mobile open the mobile entry screen with the callback kept
        // in loginParams.
        controller.showEnterMobile(new MobileLoginFragment.LoginArgs(controller.loginParams.userId,
                displayUsername,
                maskMobile,
                controller.loginParams.callback));
    }

    @Override
    public void showToast(String message) {
        controller.showMobileFrozen(new AccountFreezeFragment.FreezeArgs(message, LoginAction.MobileFrozenAction.FrozenState.LOCKED));
    }

    @Override
    public void showRetryPrompt(String message) {
        // Packs userId under "0", config under "1", the message under "2" and userType under
        // "user_type". The receiving screen reads these keys, so they must stay as they are.
        // putSerializable requires config to be Serializable.
        Bundle bundle = new Bundle();
        bundle.putString("0", controller.loginParams.userId);
        bundle.putString("user_type", controller.loginParams.userType);
        bundle.putString("2", message);
        bundle.putSerializable("1", controller.loginParams.config);
        Intent intent = MpayActivity.getLaunchIntent(controller.activity, "manage_related_urs", bundle);
        // Request code 8 identifies this launch when the result comes back to the activity's
        // onActivityResult.
        controller.activity.startActivityForResult(intent, 8);
    }
}
