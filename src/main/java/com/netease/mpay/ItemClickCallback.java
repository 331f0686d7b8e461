/*
 * Binds each account row of a list adapter by delegating to the controller's bindAccountView. The
 * row position is not used.
 */
package com.netease.mpay;

import android.view.View;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.widget.ListWidgets.GenericListAdapter;

class ItemClickCallback implements GenericListAdapter.ItemViewBinder<AccountInfo> {
    final LoginController2 panel;

    ItemClickCallback(LoginController2 panel) {
        this.panel = panel;
    }

    @Override
    public void bind(View view, AccountInfo item, int position) {
        panel.bindAccountView(view, item);
    }
}
