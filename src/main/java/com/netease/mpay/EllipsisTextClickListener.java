/*
 * Shows a text view's full text as a floating tip when the view is clicked, but only if its first
 * line was ellipsized.
 */
package com.netease.mpay;

import android.text.Layout;
import android.view.View;
import android.widget.TextView;

class EllipsisTextClickListener implements View.OnClickListener {

    final ListHeightHelper owner;

    EllipsisTextClickListener(ListHeightHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        TextView textView = (TextView) v;
        Layout layout = textView.getLayout();

        // show the full text only when it was cut off
        if (layout != null && layout.getEllipsisCount(0) > 0) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // The y offset is the view's screen top plus six fifths of its height, minus the
            // content view height. With integer division, a height of 50 gives 50/5*6 = 60, so a
            // top of 400 and a content height of 900 give -440.
            owner.tipsView.showTextAt(textView.getText().toString(),
                    2000, -1, location[1] + v.getHeight()
                            / 5 * 6 - owner.getContentView().getHeight());
        }
    }
}
