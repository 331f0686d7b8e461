/*
 * Dialog button handler that updates the chosen account in the store with the parent's game id,
 * then has the parent activity dispatch its login mode.
 */
package com.netease.mpay;

import android.content.DialogInterface;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;

class PayDialogClickListener implements DialogInterface.OnClickListener {

    final LoginFlowActivity parent;
    final AccountStore store;
    final AccountInfo info;

    PayDialogClickListener(LoginFlowActivity parent, AccountStore store, AccountInfo info) {
        super();
        this.parent = parent;
        this.store = store;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        store.accounts().updateAccount(info.accountId, parent.gameId);
        parent.dispatchLoginMode();
    }
}
