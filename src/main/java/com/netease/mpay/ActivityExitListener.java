/*
 * Dialog button handler that sets result code 4 and finishes the given activity; WebViewErrors
 * uses it after a proxy authentication error.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityExitListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ActivityExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(4);
        activity.finish();
    }
}
