/*
 * Positive button of the pay cancel dialog: any click cancels the page's login flow with code 2,
 * whatever button index is passed.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelPayClickListener implements android.content.DialogInterface.OnClickListener
{
    final WeixinPayPage outer;

    CancelPayClickListener(WeixinPayPage page)
    {
        outer = page;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        outer.loginFlow.cancel(2);
    }
}
