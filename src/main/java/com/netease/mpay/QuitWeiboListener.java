/*
 * Quit choice of the login page's exit confirmation: it sets result code 4 on the page's activity
 * and finishes it.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class QuitWeiboListener implements DialogInterface.OnClickListener {
    final WeiboLoginPage page;

    QuitWeiboListener(WeiboLoginPage host) {
        this.page = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.activity.setResult(4);
        page.activity.finish();
    }
}
