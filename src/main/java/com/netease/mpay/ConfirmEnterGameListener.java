/*
 * Click handler for the OK button of the enter-game confirmation dialog that passes the stored
 * server result back to the owning flow.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ConfirmEnterGameListener implements DialogInterface.OnClickListener {

    final EnterGameResultListener parent;
    final ServerApi.EnterGameResult2 result;

    ConfirmEnterGameListener(EnterGameResultListener parent, ServerApi.EnterGameResult2 result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Resumes the same path that a result with no confirmation message takes directly.
        parent.flow.handleEnterResult(result);
    }
}
