/*
 * No-op listener for the cancel button of the delete confirmation dialog; no request is sent and
 * the account stays in the list.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ManageRelatedAccountsActivity.DeleteAccountClickListener item;

    DeleteCancelListener(ManageRelatedAccountsActivity.DeleteAccountClickListener p) {
        item = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
