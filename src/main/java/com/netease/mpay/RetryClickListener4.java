/*
 * Dialog button listener that retries by starting a new RelocationTask on the same client. A fresh
 * instance is needed because an AsyncTask can run only once.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener4 implements DialogInterface.OnClickListener {
    final WebLoginHandler.LoginWebViewClient.RelocationTask owner;

    RetryClickListener4(WebLoginHandler.LoginWebViewClient.RelocationTask _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.client.new RelocationTask().execute();
    }
}
