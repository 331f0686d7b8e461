/*
 * Runnable posted by the e-card web client that loads the client's payment URL into the web view
 * after the bundled loading page has finished.
 */
package com.netease.mpay;

import android.webkit.WebView;

class DelayedReloadTask implements Runnable {

    final EcardPayActivity.EcardWebViewClient client;
    final WebView view;

    DelayedReloadTask(EcardPayActivity.EcardWebViewClient client, WebView view) {
        this.client = client;
        this.view = view;
    }

    @Override
    public void run() {
        view.loadUrl(client.initialUrl);
    }
}
