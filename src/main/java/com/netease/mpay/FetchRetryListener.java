/*
 * Retry handler for the failed account fetch dialog; it starts a fresh FetchAccountTask on the
 * same page, because an AsyncTask instance can execute only once.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class FetchRetryListener implements DialogInterface.OnClickListener {
    final WeiboLoginPage.FetchAccountTask task;

    FetchRetryListener(WeiboLoginPage.FetchAccountTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.page.new FetchAccountTask().execute();
    }
}
