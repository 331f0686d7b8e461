/*
 * Click handler that FreezeInfo installs for a locked account; a click asks the owning fragment's
 * callback to open the account unlock action and leaves the rest to the host.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.ManageListener;
import com.netease.mpay.widget.ViewUtils;

class UnlockClickListener extends ViewUtils.SafeClickListener {
    final AccountFreezeFragment.FreezeInfo info;
    final AccountFreezeFragment owner;

    UnlockClickListener(AccountFreezeFragment.FreezeInfo info, AccountFreezeFragment owner) {
        this.info = info;
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.callback.onAccountAction(ManageListener.ManageEntry.ACCOUNT_UN_LOCK);
    }
}
