/*
 * Receives a Choice for BankChooseDialog, stores it on the dialog and loads its options into the
 * adapter. It then either restores the choice's selectedIndex or just refreshes the list,
 * depending on restoreSelection; null and non-Choice results are ignored.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.entity.Choice;
import com.netease.epay.sdk.view.ResultCallback;

class CardInfoCallback implements ResultCallback {
    final BankChooseDialog outer;

    CardInfoCallback(BankChooseDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public void onResult(int tag, Object obj) {
        if (obj != null && obj instanceof Choice) {
            outer.choice = (Choice) obj;
            outer.adapter.setBanks(outer.choice.options);
            if (outer.restoreSelection) {
                outer.adapter.setSelectedPosition(outer.choice.selectedIndex);
            } else {
                outer.adapter.notifyDataSetChanged();
            }
        }
    }
}
