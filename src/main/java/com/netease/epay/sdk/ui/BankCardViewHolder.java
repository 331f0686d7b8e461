/*
 * Caches the title text and check icon of one BankCardAdapter row, so a recycled row is rebound
 * without new view lookups.
 */
package com.netease.epay.sdk.ui;

import android.widget.ImageView;
import android.widget.TextView;

class BankCardViewHolder {
    final BankCardAdapter adapter;

    public TextView titleText;

    public ImageView checkIcon;

    BankCardViewHolder(BankCardAdapter adapter) {
        this.adapter = adapter;
    }
}
