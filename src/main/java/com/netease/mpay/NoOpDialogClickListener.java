/*
 * Dialog button listener with an empty onClick, for buttons that need no extra work when clicked.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    final MpayApi api;

    NoOpDialogClickListener(MpayApi api)
    {
        this.api = api;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
