/*
 * Handler for the cancel button of the Weibo login task's error alert; a click finishes the
 * hosting activity with result code 4 and does no retry.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelClickListener8 implements DialogInterface.OnClickListener {
    final WeiboLoginDelegate.LoginInfoTask task;

    CancelClickListener8(WeiboLoginDelegate.LoginInfoTask outer) {
        this.task = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.outer.activity.setResult(4);
        task.outer.activity.finish();
    }
}
