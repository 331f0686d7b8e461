/*
 * Button handler for the token-expired alert; it hands control to the login flow's token-expiry
 * handling instead of aborting.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class TokenExpiredListener implements DialogInterface.OnClickListener {
    final PayWebFragment.QueryPayTask task;

    TokenExpiredListener(PayWebFragment.QueryPayTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.outer.flow.onTokenExpired();
    }
}
