/*
 * Dialog button listener that finishes the activity owned by the web login handler of the task's
 * client.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class FinishClickListener2 implements DialogInterface.OnClickListener {
    final WebLoginHandler.LoginWebViewClient.RelocationTask owner;

    FinishClickListener2(WebLoginHandler.LoginWebViewClient.RelocationTask _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.client.handler.activity.finish();
    }
}
