/*
 * OK button of the token-expired alert shown after a failed prepay request: a click hands control
 * to the login flow's relogin.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class TokenExpiredListener2 implements android.content.DialogInterface.OnClickListener
{
    final com.netease.mpay.WeixinPayPage.PrepayTask outer;

    TokenExpiredListener2(com.netease.mpay.WeixinPayPage.PrepayTask task)
    {
        outer = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        outer.page.loginFlow.relogin();
    }
}
