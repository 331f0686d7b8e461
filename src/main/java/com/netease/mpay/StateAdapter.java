/*
 * Moves the security steps forward by replacing controller.loginParams with a new LoginAction and
 * then calling showLoginStep, which draws the step from that new state. The order matters:
 * loginParams is assigned before showLoginStep in each case. Each new action copies userId,
 * userType, config, remember and callback from the one it replaces. onBindResult and onLoginResult
 * cast loginParams to ForceSetSecurityAction, so they throw ClassCastException unless that action
 * is current.
 */
package com.netease.mpay;

import com.netease.mpay.login.task.SimpleCallback;
import com.netease.mpay.login.ui.MobileLoginFragment;

import java.util.ArrayList;

class StateAdapter extends SimpleCallback {
    final LoginFlowController controller;

    StateAdapter(LoginFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void showMessage(String msg) {
        // The message becomes the freeze text with state LOCKED; showError below builds the same
        // action with FROZEN.
        controller.loginParams = new LoginAction.MobileFrozenAction(controller.loginParams.userId,
                controller.loginParams.userType,
                controller.loginParams.config,
                msg,
                controller.loginParams.remember,
                controller.loginParams.callback,
                LoginAction.MobileFrozenAction.FrozenState.LOCKED);
        controller.showLoginStep();
    }

    @Override
    public void onBindResult(String maskMobile, String encryptedMobile) {
        // Restarts security setup with the stored ursSsn, a -1 mobile flag and a null mask. The
        // received mobile values are not used.
        controller.startSetSecurity(((LoginAction.ForceSetSecurityAction) controller.loginParams).ursSsn,
                -1, 0, null);
    }

    @Override
    public void onLoginResult(String processToken, String result, String deviceId) {
        // The -1 is in the related flag this time, and deviceId fills the mask slot.
        controller.startSetSecurity(((LoginAction.ForceSetSecurityAction) controller.loginParams).ursSsn,
                0, -1, deviceId);
    }

    @Override
    public void onServerInfo(String recommendUrs, String userName, String token, String securityToken, int inspectFlag, String accountName, String accountId, String thirdSrc) {
        // Same as DefaultActionAdapter: accountName is dropped and accountId fills the sixth slot.
        controller.finishWithUser(recommendUrs, userName, token, securityToken, inspectFlag, accountId, thirdSrc);
    }

    @Override
    public void onAccountResult(String processToken, final String encryptedMobile, final boolean mobileValidate, ServerApi.AccountCheckResult accountCheckResult) {
        // Replaces the state with a guide-set-security action that carries the token, encrypted
        // mobile, validate flag and check result.
        controller.loginParams = new LoginAction.GuideSetSecurityAction(controller.loginParams.userId,
                controller.loginParams.userType,
                controller.loginParams.config,
                processToken,
                controller.loginParams.remember,
                controller.loginParams.callback,
                encryptedMobile, mobileValidate, accountCheckResult);
        controller.showLoginStep();
    }

    @Override
    public void onAccountListResult(String processToken, String encryptedMobile, boolean mobileRelatedValidate, ServerApi.AccountCheckResult accountCheckResult, ArrayList<ServerApi.ServerAccount> accountList) {
        // encryptedMobile goes in the fourth slot and processToken after the callback, followed by
        // the account list and related flag.
        controller.loginParams = new LoginAction.RelatedLoginAction(controller.loginParams.userId,
                controller.loginParams.userType,
                controller.loginParams.config,
                encryptedMobile,
                controller.loginParams.remember,
                controller.loginParams.callback,
                processToken, accountList, mobileRelatedValidate, accountCheckResult);
        controller.showLoginStep();
    }

    @Override
    public void showError(String msg) {
        controller.loginParams = new LoginAction.MobileFrozenAction(controller.loginParams.userId,
                controller.loginParams.userType,
                controller.loginParams.config,
                msg,
                controller.loginParams.remember,
                controller.loginParams.callback,
                LoginAction.MobileFrozenAction.FrozenState.FROZEN);
        controller.showLoginStep();
    }

    @Override
    public void onPairAction(String ursToken, String pairToken) {
        // Opens mobile entry directly without changing loginParams. ursToken fills the display
        // name slot and pairToken the mask slot.
        controller.showEnterMobile(new MobileLoginFragment.LoginArgs(controller.loginParams.userId,
                ursToken,
                pairToken,
                controller.loginParams.callback));
    }

    @Override
    public void onRetry(String message) {
        // The message is not used; the controller's security dialog opens instead.
        controller.openSecurityDialog();
    }

    @Override
    public void onNotify(String maskMobile) {
        // Moves to forced SMS verification with the masked mobile, then draws that step.
        controller.loginParams = new LoginAction.ForceVerifySmsAction(controller.loginParams.userId,
                controller.loginParams.userType,
                controller.loginParams.config,
                maskMobile,
                controller.loginParams.remember,
                controller.loginParams.callback);
        controller.showLoginStep();
    }
}
