/*
 * Callback for the security success screen. It turns the screen's actions into controller calls:
 * leaving, returning to the game, or opening the realname page.
 */
package com.netease.mpay;

import android.content.Intent;

import com.netease.mpay.security.SecuritySuccessFragment;

class SecurityOkListener implements SecuritySuccessFragment.SecuritySuccessCallback {

    final ReceiptActivityController controller;

    SecurityOkListener(ReceiptActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel() {
        // For a prepay flow started from the API, the recharge screen is launched before this
        // activity finishes with result 1.
        if (controller.fromApi
                && controller.actions.equals("prepay_set_security")) {
            controller.launchRecharge();
        }
        controller.finishWithCancelResult();
    }

    @Override
    public void onSuccess() {
        // Closing behaves exactly like cancelling, recharge launch included.
        onCancel();
    }

    @Override
    public void onReturnGame() {
        if (controller.fromApi
                && controller.actions.equals("prepay_set_security")) {
            controller.launchRecharge();
        }

        // Return-to-game runs the same recharge check but then finishes with the account result
        // (code 5) instead of result 1.
        controller.finishWithAccountResult();
    }

    @Override
    public void onRealnameSet() {
        Intent i = MpayActivity.getLaunchIntent(controller.activity, "web_link", null);
        i.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(controller.gameId, controller.config, controller.userType, LoginWebPresenter2.PageTarget.MOBILE_REALNAME_SET, true)));
        // With request code 1, onActivityResult runs LoginVerifyTask when this page returns
        // without result 8.
        controller.activity.startActivityForResult(i, 1);
    }

    @Override
    public void onError(String message) {
        controller.showToast(message);
    }

}
