/*
 * Marks the tapped bank in BankChooseDialog, writing the same index to the adapter and to the
 * dialog's choice.
 */
package com.netease.epay.sdk.ui;

import android.view.View;
import android.widget.AdapterView;

class ChooserItemClickListener implements AdapterView.OnItemClickListener {
    final BankChooseDialog outer;

    ChooserItemClickListener(BankChooseDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // One is subtracted from the list position, so position 3 becomes bank index 2 and
        // position 0 becomes -1.
        outer.adapter.setSelectedPosition(position - 1);
        outer.choice.selectedIndex = position - 1;
    }
}
