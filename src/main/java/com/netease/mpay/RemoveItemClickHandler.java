/*
 * Removes one saved account when its remove control is tapped. It closes the popup, drops the
 * account from the visible list and starts the check task for it. It then shows either the login
 * channels or the remaining accounts.
 */
package com.netease.mpay;

import android.view.View;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.widget.ViewUtils;

class RemoveItemClickHandler extends ViewUtils.SafeClickListener {
    final LoginController2 panel;
    final AccountInfo item;

    RemoveItemClickHandler(LoginController2 panel, AccountInfo item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    protected void onSafeClick(View v2) {
        if (panel.userListPopup != null && panel.userListPopup.isShowing()) {
            panel.userListPopup.dismiss();
        }
        if (item != null) {
            // The item leaves the visible list at once; the stored account is removed by
            // AccountCheckTask.
            panel.accountList.items.remove(item);
            panel.new AccountCheckTask(panel.activity, panel.appId, item).execute();
        }
        // The size is checked even when item is null. An empty list falls back to the channel
        // buttons; otherwise showChosenAccount receives null.
        if (panel.accountList.items.size() < 1) {
            panel.showLoginChannels();
        } else {
            panel.showChosenAccount(null);
        }
    }
}
