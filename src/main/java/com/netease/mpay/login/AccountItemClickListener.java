package com.netease.mpay.login;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks the tapped account of the dropdown and closes it; the page is laid out again, which shows
 * the chosen account.
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final ScanCodeLoginActivity owner;

    AccountItemClickListener(ScanCodeLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectedAccount = owner.accountList.accounts.get(position);
        if (owner.userListPopup != null) {
            owner.userListPopup.dismiss();
        }
        owner.onConfigurationChanged(owner.activity.getResources().getConfiguration());
    }
}
