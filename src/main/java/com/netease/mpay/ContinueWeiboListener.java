/*
 * Handler for the continue choice of the login page's quit confirmation; its click body is empty,
 * so the page keeps running.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ContinueWeiboListener implements DialogInterface.OnClickListener {
    final WeiboLoginPage page;

    ContinueWeiboListener(WeiboLoginPage host) {
        this.page = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
