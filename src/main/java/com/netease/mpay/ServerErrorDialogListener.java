/*
 * Confirm-button listener for ServerErrorCallback's error dialog. Closing the message reports
 * onDialogFinish to the api's auth callback.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ServerErrorDialogListener implements android.content.DialogInterface.OnClickListener
{
    final ServerErrorCallback parent;

    ServerErrorDialogListener(ServerErrorCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        parent.api.authCallback.onDialogFinish();
    }
}
