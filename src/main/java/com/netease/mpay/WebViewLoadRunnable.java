/*
 * Runnable that loads the web loader's URL into the given WebView and then marks the loader as
 * loaded.
 */
package com.netease.mpay;

import android.webkit.WebView;

class WebViewLoadRunnable implements Runnable {

    final LoginStatusDialog.WebLoader info;
    final WebView webView;

    WebViewLoadRunnable(LoginStatusDialog.WebLoader info, WebView webView) {
        super();
        this.info = info;
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.loadUrl(info.url);
        // The flag is set as soon as loadUrl returns, which starts loading without waiting for the
        // page to finish.
        info.loaded = true;
    }
}
