/*
 * Abort handler for the fatal payment error dialog; it asks the LoginFlow host to finish with code
 * 2.
 */
package com.netease.mpay;

import android.content.DialogInterface;

final class FatalCancelListener implements DialogInterface.OnClickListener {
    final LoginFlow host;

    FatalCancelListener(LoginFlow host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.finishWithCode(2);
    }
}
