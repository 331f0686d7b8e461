/*
 * Click handler used as the cancel action of the enter-game confirmation dialog; its onClick does
 * no work, so the stored result is dropped.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {

    final EnterGameResultListener parent;

    CancelDismissListener(EnterGameResultListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
