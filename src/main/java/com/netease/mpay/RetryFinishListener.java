/*
 * OK button of the dialog that runIfEditable shows for non-SMS logins; it finishes the page
 * through finishWithRetry, setting result 16.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryFinishListener implements DialogInterface.OnClickListener {
    final ManageRelatedAccountsActivity page;

    RetryFinishListener(ManageRelatedAccountsActivity p) {
        page = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.mFinisher.finishWithRetry();
    }
}
