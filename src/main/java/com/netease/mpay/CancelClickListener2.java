/*
 * Handles the dialog's cancel button. In order, it reports a logout if the account changed, tells
 * the callback the dialog is finished, then closes the activity with RESULT_CANCELED.
 */
package com.netease.mpay;

import android.app.Activity;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final LoginController2 panel;

    CancelClickListener2(LoginController2 panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.hasAccountChanged() && panel.callback != null) {
            panel.callback.onLogout(panel.currentAccount.accountName);
        }
        if (panel.callback != null) {
            panel.callback.onDialogFinish();
        }
        panel.activity.setResult(Activity.RESULT_CANCELED);
        panel.activity.finish();
    }
}
