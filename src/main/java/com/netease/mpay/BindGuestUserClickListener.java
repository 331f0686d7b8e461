/*
 * Dialog button listener that starts guest-account binding by calling bindGuestUser on the stored
 * MpayApi when clicked.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class BindGuestUserClickListener implements android.content.DialogInterface.OnClickListener
{
    final MpayApi api;

    BindGuestUserClickListener(MpayApi api)
    {
        this.api = api;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        api.bindGuestUser();
    }
}
