/*
 * Click handler for one grid cell that passes the amount at its position to the dialog's listener
 * and then closes the dialog.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class OptionClickListener extends ViewUtils.SafeClickListener {

    final McardDenominationDialog.OptionAdapter adapter;
    final int position;

    OptionClickListener(McardDenominationDialog.OptionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void onSafeClick(View v) {
        // The amount is read from the adapter's list at click time, not stored when the cell was
        // bound.
        adapter.outer.listener.onSelected(adapter.options.get(position));
        adapter.outer.dialog.dismiss();
    }
}
