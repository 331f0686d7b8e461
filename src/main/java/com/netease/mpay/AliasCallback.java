/*
 * Handles events from the password login screen by forwarding each to LoginFlowController. Errors
 * become messages. Tips open the freeze screen as FROZEN and showError opens it as LOCKED. A
 * finished password login ends the flow with a user. onUrsLogin opens the mobile entry screen and
 * hands on the callback stored in loginParams.
 */
package com.netease.mpay;

import com.netease.mpay.login.ui.AccountFreezeFragment;
import com.netease.mpay.login.ui.MobileLoginFragment;
import com.netease.mpay.login.ui.UrsPasswordLoginFragment;

class AliasCallback implements UrsPasswordLoginFragment.UrsLoginListener {
    /**
     * Shared controller; loginParams is read from it each time a screen is built.
     */
    final LoginFlowController controller;

    AliasCallback(LoginFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess() {
        controller.finishRejected();
    }

    @Override
    public void openLoginPage(ManageListener.ManageEntry entry) {
        // The chosen manage entry goes to the controller unchanged, which decides which page to
        // open.
        controller.handleAction(entry);
    }

    @Override
    public void onError(String message) {
        controller.showMessage(message);
    }

    @Override
    public void onPasswordLogin(String sqKey, String ustToken) {
        // sqKey and ustToken are passed to openWebLink as its title and content arguments.
        controller.openWebLink(sqKey, ustToken);
    }

    @Override
    public void finishPasswordLogin(String ursToken, String secretId, String accountId, String accountName, String sessionId, String userKey) {
        // The fifth argument is the fixed literal 1 here, where Bind, Password and Verify
        // callbacks pass 7 and the others pass a value from the server.
        controller.finishWithUser(ursToken, secretId, accountId, accountName, 1, sessionId, userKey);
    }

    @Override
    public void onCancel() {
        controller.finishCancelled();
    }

    @Override
    public void showTip(String message) {
        // showTip and showError build the same freeze screen and differ only in state, FROZEN here
        // and LOCKED below.
        controller.showMobileFrozen(new AccountFreezeFragment.FreezeArgs(message, LoginAction.MobileFrozenAction.FrozenState.FROZEN));
    }

    @Override
    public void onUrsLogin(String displayUsername, String maskMobile) {
        // The server's display name and masked mobile go to the mobile entry screen with the
        // caller's callback from loginParams.
        controller.showEnterMobile(new MobileLoginFragment.LoginArgs(controller.loginParams.userId,
                displayUsername,
                maskMobile,
                controller.loginParams.callback));
    }

    @Override
    public void showError(String message) {
        controller.showMobileFrozen(new AccountFreezeFragment.FreezeArgs(message, LoginAction.MobileFrozenAction.FrozenState.LOCKED));
    }
}
