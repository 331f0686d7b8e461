/*
 * Refresh choice of the login error dialog; it calls reload on the WebView that reported the
 * error.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.webkit.WebView;

final class WebViewReloadListener implements DialogInterface.OnClickListener {
    final WebView webView;

    WebViewReloadListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        webView.reload();
    }
}
