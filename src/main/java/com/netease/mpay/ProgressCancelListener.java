/*
 * Cancels the owning LoginTask, interrupting it, when its progress dialog is cancelled, so
 * onCancelled runs instead of onPostExecute.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final LoginTask owner;

    ProgressCancelListener(LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancel(true);
    }
}
