/*
 * Shows an account picked from the list, reaching the controller through the listener that posted
 * it, once the posted delay has run.
 */
package com.netease.mpay;

import com.netease.mpay.model.AccountInfo;

class DelayedItemSelectRunnable implements Runnable {
    final ItemClickListener parent;
    final AccountInfo item;

    DelayedItemSelectRunnable(ItemClickListener parent, AccountInfo item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void run() {
        parent.panel.showChosenAccount(item);
    }
}
