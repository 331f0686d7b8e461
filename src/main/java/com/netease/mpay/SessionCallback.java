/*
 * Forwards freeze screen events to LoginFlowController. Manage entries go to handleAction.
 * onError2 returns to the mobile entry screen.
 */
package com.netease.mpay;

import com.netease.mpay.login.ui.AccountFreezeFragment;
import com.netease.mpay.login.ui.MobileLoginFragment;

/**
 * Callbacks for the freeze screen. onSuccess (its back) does nothing, errors are shown directly and cancel ends
 * the flow.
 */
class SessionCallback implements AccountFreezeFragment.FreezeCallback {
    /**
     * Shared controller; userId and callback are read from its loginParams when the mobile entry
     * screen is built.
     */
    final LoginFlowController controller;

    SessionCallback(LoginFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess() {
        // ignore.
    }

    @Override
    public void onAccountAction(ManageListener.ManageEntry entry) {
        controller.handleAction(entry);
    }

    @Override
    public void onError(String msg) {
        controller.showMessage(msg);
    }

    @Override
    public void onCancel() {
        controller.finishCancelled();
    }

    @Override
    public void onError2(String error) {
        // The error text fills the display name slot and no masked mobile is passed, so the entry
        // screen opens with a null mask.
        controller.showEnterMobile(new MobileLoginFragment.LoginArgs(controller.loginParams.userId,
                error, null,
                controller.loginParams.callback));
    }
}
