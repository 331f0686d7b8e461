/*
 * Button listener for the notice that bindAccount shows when binding is disabled. It tells the
 * caller's callback that the dialog ended, and skips a null callback.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class BindDisabledClickListener implements android.content.DialogInterface.OnClickListener
{
    final AuthenticationManager manager;
    final AuthenticationCallback callback;

    BindDisabledClickListener(AuthenticationManager manager, AuthenticationCallback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if (callback != null)
            callback.onDialogFinish();
    }
}
