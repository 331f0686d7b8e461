/*
 * Abort handler for the failed account fetch dialog; it reaches the page's activity through the
 * task and finishes it with result code 4.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class FetchCancelListener implements DialogInterface.OnClickListener {
    final WeiboLoginPage.FetchAccountTask task;

    FetchCancelListener(WeiboLoginPage.FetchAccountTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.page.activity.setResult(4);
        task.page.activity.finish();
    }
}
