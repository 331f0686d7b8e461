/*
 * Handles the button on a login status error dialog: a retryable dialog retries itself, otherwise
 * the stored error code picks which listener callback runs, and the dialog is dismissed in both
 * cases.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class LoginErrorClickListener implements DialogInterface.OnClickListener {

    final LoginStatusDialog dialog;

    LoginErrorClickListener(LoginStatusDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.retryable) {
            dialog.retry();
        } else {
            // Codes -100, 1 and any unlisted code all call onRetry(2); for example code 4 switches
            // account, and -101, set for expired tokens, calls onTokenExpired.
            switch (dialog.errorCode) {
                case -101:
                    dialog.listener.onTokenExpired();
                    break;

                case -100:
                case 1:
                    dialog.listener.onRetry(2);
                    break;

                case 0:
                case 7:
                    dialog.listener.onLogin(2);
                    break;

                case 4:
                    dialog.listener.onSwitchAccount();
                    break;

                default:
                    dialog.listener.onRetry(2);
            }
        }
        dialogInterface.dismiss();
    }
}
