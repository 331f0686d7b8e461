/*
 * Dialog button handler that only dismisses the dialog whose button was clicked; it calls nothing
 * on the stored login status dialog.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DismissClickListener implements  DialogInterface.OnClickListener {

    final LoginStatusDialog dialog;

    DismissClickListener(LoginStatusDialog owner) {
        super();
        this.dialog = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
