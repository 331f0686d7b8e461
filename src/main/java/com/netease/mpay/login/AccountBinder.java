/*
 * The binder holds only the scan-code activity and hands each row's drawing to its
 * showAccountItem, so row layout changes belong there.
 */
package com.netease.mpay.login;

import android.view.View;

import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.widget.ListWidgets;

/** Binds one row of the scan-code page's account dropdown. */
class AccountBinder implements ListWidgets.GenericListAdapter.ItemViewBinder<AccountInfo> {
    final ScanCodeLoginActivity owner;

    AccountBinder(ScanCodeLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void bind(View view, AccountInfo account, int position) {
        // The position is ignored; a row shows only what the view and its account give.
        owner.showAccountItem(view, account);
    }
}
