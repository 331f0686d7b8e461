/*
 * Click handler for the add-account button that defers to runIfEditable, so the add screen opens
 * only when the current account logged in by SMS.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class AddAccountClickListener extends ViewUtils.SafeClickListener {
    final ManageRelatedAccountsActivity page;

    AddAccountClickListener(ManageRelatedAccountsActivity p) {
        page = p;
    }

    @Override
    protected void onSafeClick(View v) {
        page.runIfEditable(new AddAccountAction(this));
    }
}
