/*
 * Dialog button handler with an empty body; the watcher it is given is stored but not read here.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    /*package*/ final FeedbackTextWatcher watcher;

    EmptyClickListener(FeedbackTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
