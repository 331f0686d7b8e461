/*
 * Delayed job posted after FetchAccountTask succeeds; it loads the OAuth URL built from the
 * fetched device id and key.
 */
package com.netease.mpay;

import com.netease.mpay.model.LoginInfo;

class LoadAccountPageRunnable implements Runnable {
    final WeiboLoginPage.FetchAccountTask task;
    final LoginInfo account;

    LoadAccountPageRunnable(WeiboLoginPage.FetchAccountTask task, LoginInfo account) {
        this.task = task;
        this.account = account;
    }

    @Override
    public void run() {
        task.page.webView.loadUrl(
                task.page.buildOAuthUrl(task.page.gameId, account.deviceId, account.key));
        // Marking the URL as loaded stops later onPageFinished calls from fetching or loading
        // again.
        task.page.urlLoaded = true;
    }
}
