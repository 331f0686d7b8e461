/*
 * Cancel button of the set-security guide dialog. It finishes the flow through checkLoginAndFinish
 * only when the guide params report hasSecurity; otherwise the click does nothing here.
 */
package com.netease.mpay;

import android.content.DialogInterface;

import com.netease.mpay.security.LoginSuccessFragment;

class SetSecurityClickListener implements DialogInterface.OnClickListener {
    final LoginSuccessFragment.LoginSuccessParams result;
    final LoginFlowController controller;

    SetSecurityClickListener(LoginFlowController controller, LoginSuccessFragment.LoginSuccessParams result) {
        this.controller = controller;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (result.hasSecurity) {
            controller.checkLoginAndFinish();
        }
    }
}
