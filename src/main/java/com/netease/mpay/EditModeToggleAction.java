/*
 * Switches the related-account list between normal and edit mode once runIfEditable allows it,
 * rebuilding the list from the adapter's current items.
 */
package com.netease.mpay;

import android.widget.TextView;

import com.netease.mpay.widget.R;

import java.util.ArrayList;

class EditModeToggleAction implements ManageRelatedAccountsActivity.ActionCallback {
    final ManageRelatedAccountsActivity.EditToggleListener owner;
    final TextView self;

    EditModeToggleAction(ManageRelatedAccountsActivity.EditToggleListener owner, TextView self) {
        this.owner = owner;
        this.self = self;
    }

    @Override
    public void perform() {
        ArrayList<ServerApi.ServerAccount> accounts =
                (ArrayList<ServerApi.ServerAccount>) owner.outer.mAdapter.getAdapter().getItems();
        // The mode is read from the action's own label, which setupAccountList sets. The edit
        // string means enter edit mode with delete buttons shown, the finish string means leave
        // it, and any other text changes nothing.
        String status = self.getText().toString();
        if (status.equals(owner.outer.mRes.getString(R.string.netease_mpay__edit))) {
            owner.outer.setupAccountList(accounts, true);
        } else if (status.equals(owner.outer.mRes.getString(R.string.netease_mpay__finish))) {
            owner.outer.setupAccountList(accounts, false);
        }
    }
}
