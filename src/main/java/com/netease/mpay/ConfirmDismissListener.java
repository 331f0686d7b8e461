/*
 * Click handler for the alert shown when a config fetch fails during enter-game; its onClick does
 * no work of its own.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {

    final EnterGameLoginListener parent;

    ConfirmDismissListener(EnterGameLoginListener parent) {
        this.parent = parent;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
