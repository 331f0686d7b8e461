/*
 * Handles a tap on an account in the list: it closes the popup if open, then shows the tapped
 * account a little later.
 */
package com.netease.mpay;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import com.netease.mpay.model.AccountInfo;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final LoginController2 panel;

    ItemClickListener(LoginController2 panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (panel.userListPopup != null && panel.userListPopup.isShowing()) {
            panel.userListPopup.dismiss();
        }
        // The position indexes the controller's accountList items, so the adapter must show that
        // same list in the same order.
        final AccountInfo item = panel.accountList.items.get(position);
        // The selection is shown 60 ms later on a Handler bound to the current thread's looper,
        // after the popup dismissal above.
        new Handler().postDelayed(new DelayedItemSelectRunnable(this, item), 60);
    }
}
