/*
 * Caches the bank name text and check icon of one BankChooseAdapter row, so a recycled row is
 * rebound without new view lookups.
 */
package com.netease.epay.sdk.ui;

import android.widget.ImageView;
import android.widget.TextView;

class BankChooseViewHolder {
    final BankChooseAdapter adapter;

    public TextView nameText;

    public ImageView checkIcon;

    BankChooseViewHolder(BankChooseAdapter adapter) {
        this.adapter = adapter;
    }
}
