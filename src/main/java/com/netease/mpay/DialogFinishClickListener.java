/*
 * Dialog button listener that reports the end of a dialog straight to the api's auth callback,
 * without going through MpayApi.notifyDialogFinish.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DialogFinishClickListener implements android.content.DialogInterface.OnClickListener
{
    final MpayApi api;

    DialogFinishClickListener(MpayApi api)
    {
        this.api = api;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        api.authCallback.onDialogFinish();
    }
}
