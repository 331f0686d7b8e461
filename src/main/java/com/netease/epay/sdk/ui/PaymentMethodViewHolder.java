/*
 * Holds one payment-method row's title, message, check icon and icon views, so
 * PaymentMethodAdapter.getView can rebind a recycled row without looking them up again.
 */
package com.netease.epay.sdk.ui;

import android.widget.ImageView;
import android.widget.TextView;

class PaymentMethodViewHolder {
    final PaymentMethodAdapter adapter;
    public TextView title;
    public TextView message;
    public ImageView checkedIcon;
    public ImageView icon;

    PaymentMethodViewHolder(PaymentMethodAdapter adapter) {
        this.adapter = adapter;
    }
}
