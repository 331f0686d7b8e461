/*
 * Delayed job posted by onPageFinished when stored login info already has a device id and key; it
 * loads the OAuth URL built from them.
 */
package com.netease.mpay;

import com.netease.mpay.model.LoginInfo;

class LoadPageAfterFinishRunnable implements Runnable {
    final WeiboLoginPage.OAuthWebViewClient client;
    final LoginInfo account;

    LoadPageAfterFinishRunnable(WeiboLoginPage.OAuthWebViewClient client, LoginInfo account) {
        this.client = client;
        this.account = account;
    }

    @Override
    public void run() {
        client.page.webView.loadUrl(
                client.page.buildOAuthUrl(client.page.gameId, account.deviceId, account.key));
        // Setting urlLoaded keeps the next page finish from scheduling this load a second time.
        client.page.urlLoaded = true;
    }
}
