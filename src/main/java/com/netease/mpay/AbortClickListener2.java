/*
 * Dialog button handler for a prepay task: any click aborts the page's login flow with code 2,
 * whatever button index arrives.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class AbortClickListener2 implements android.content.DialogInterface.OnClickListener
{
    final com.netease.mpay.WeixinPayPage.PrepayTask outer;

    AbortClickListener2(com.netease.mpay.WeixinPayPage.PrepayTask task)
    {
        outer = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
            outer.page.loginFlow.abort(2);
    }
}
