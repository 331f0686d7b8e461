/*
 * Dialog click listener that, on any button, asks the error handler of the activity behind the
 * order-load task holder to handle error code 2.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ActivityRestartClickListener implements android.content.DialogInterface.OnClickListener
{
    final AlipayActivity.OrderLoadTask holder;

    ActivityRestartClickListener(AlipayActivity.OrderLoadTask holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        holder.outer.errorHandler.handleError(2);
    }
}
