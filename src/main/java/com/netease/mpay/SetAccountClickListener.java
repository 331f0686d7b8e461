/*
 * Confirm button of the set-security guide dialog: it asks the controller to open the in-session
 * set-account page, whose request code 10 leads to checkLoginAndFinish.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class SetAccountClickListener implements DialogInterface.OnClickListener {
    final LoginFlowController controller;

    SetAccountClickListener(LoginFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.handleAction(ManageListener.ManageEntry.SET_ACCOUNT_IN_SESSION);
    }
}
