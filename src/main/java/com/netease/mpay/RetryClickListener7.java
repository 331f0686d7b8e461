/*
 * Retry button of the prepay refresh dialog: it starts the prepay request again on the same page.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener7 implements android.content.DialogInterface.OnClickListener
{
    final com.netease.mpay.WeixinPayPage.PrepayTask outer;

    RetryClickListener7(com.netease.mpay.WeixinPayPage.PrepayTask task)
    {
        outer = task;
    }

    /**
     * A new PrepayTask is built because an AsyncTask instance can run execute only once.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        (outer.page.new PrepayTask()).execute(new Integer[0]);
    }
}
