/*
 * Dialog button handler that sets result code 4 and finishes the given activity; WebViewErrors
 * uses it for the errors it treats as fatal.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityFinishListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ActivityFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(4);
        activity.finish();
    }
}
