/*
 * Dialog button handler that retries the account-list load by executing a new LoadAccountListTask
 * with the owner's activity, user name, game id, params and callback, because a finished AsyncTask
 * cannot run again.
 */
package com.netease.mpay.login.task;

import android.content.DialogInterface;

class RetryLoadClickListener implements DialogInterface.OnClickListener {
    final LoadAccountListTask owner;

    RetryLoadClickListener(LoadAccountListTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new LoadAccountListTask(this.owner.activity, this.owner.userName, this.owner.gameId, this.owner.params, this.owner.callback).execute();
    }
}
