package com.netease.mpay;

import com.netease.mpay.login.ui.AccountFreezeFragment;
import com.netease.mpay.login.ui.MobileLoginFragment;
import com.netease.mpay.login.ui.UrsPasswordLoginFragment;

/**
 * Results from the URS password screen. onError displays the message directly, while showError
 * opens a LOCKED freeze tip.
 */
class AliasCallback implements UrsPasswordLoginFragment.UrsLoginListener {
    final LoginFlowController controller;

    AliasCallback(LoginFlowController controller) {
        this.controller = controller;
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
    public void onError(String message) {
        controller.showErrorDirectly(message);
    }

    @Override
    public void onPasswordLogin(String sqKey, String ustToken) {
        // sqKey and ustToken are passed to relatedAlert as its title and content arguments.
        controller.relatedAlert(sqKey, ustToken);
    }

    @Override
    public void finishPasswordLogin(String ursToken, String secretId, String accountId, String accountName, String sessionId, String userKey) {
        // The fixed 1 fills the session-type argument, where RelatedAccountCallback passes the
        // server's value.
        controller.finishWithUser(ursToken, secretId, accountId, accountName, 1, sessionId, userKey);
    }

    @Override
    public void onCancel() {
        controller.finishCancelled();
    }

    @Override
    public void showTip(String message) {
        // showTip uses state FROZEN, and showError below uses LOCKED.
        controller.smsLoginFreezeTip(new AccountFreezeFragment.FreezeArgs(message, LoginAction.MobileFrozenAction.FrozenState.FROZEN));
    }

    @Override
    public void onUrsLogin(String displayUsername, String maskMobile) {
        controller.recoverRelatedLogin(new MobileLoginFragment.LoginArgs(controller.loginParams.userId,
                displayUsername,
                maskMobile,
                controller.loginParams.callback));
    }

    @Override
    public void showError(String message) {
        controller.smsLoginFreezeTip(new AccountFreezeFragment.FreezeArgs(message, LoginAction.MobileFrozenAction.FrozenState.LOCKED));
    }
}
