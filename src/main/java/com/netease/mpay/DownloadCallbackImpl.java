/*
 * Download callback for the login page's WebView: it can step the web history back one page, or
 * open a URL in an external viewer activity and then run the presenter's back handling.
 */
package com.netease.mpay;

import android.content.Intent;
import android.net.Uri;

class DownloadCallbackImpl implements com.netease.mpay.widget.DownloadHandler.Callback {
    final LoginWebPresenter2 presenter;

    DownloadCallbackImpl(LoginWebPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void goBackIfPossible() {
        if (presenter.webView.canGoBack()) {
            presenter.webView.goBack();
        }
    }

    @Override
    public void openExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        presenter.activity.startActivity(intent);
        presenter.handleBack();
    }
}
