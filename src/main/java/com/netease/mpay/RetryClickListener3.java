/*
 * Retry button handler for the QQ login error dialog: it starts a new QQ SDK login on the owning
 * handler.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener3 implements DialogInterface.OnClickListener {

    final QqLoginHandler owner;

    RetryClickListener3(QqLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startTencentLogin();
    }
}
