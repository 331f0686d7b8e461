/*
 * Dialog button handler that ends the given activity with result code 4; WebViewErrors attaches it
 * to the abort choice of its retry dialog.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityCancelListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ActivityCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(4);
        activity.finish();
    }
}
