/*
 * Abort button of the prepay error alert: a click ends the page's login flow through abort with
 * code 2.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ErrorAbortListener implements android.content.DialogInterface.OnClickListener
{
    final com.netease.mpay.WeixinPayPage.PrepayTask outer;

    ErrorAbortListener(com.netease.mpay.WeixinPayPage.PrepayTask task)
    {
        outer = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        outer.page.loginFlow.abort(2);
    }
}
