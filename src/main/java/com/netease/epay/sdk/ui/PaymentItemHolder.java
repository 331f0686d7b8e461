/*
 * Caches one payment row's views; the holder is stored as the row tag for reuse.
 */
package com.netease.epay.sdk.ui;

import android.widget.ImageView;
import android.widget.TextView;

class PaymentItemHolder {
    public TextView titleText;
    public TextView msgText;
    public ImageView checkedIcon;
    public ImageView iconView;
}
