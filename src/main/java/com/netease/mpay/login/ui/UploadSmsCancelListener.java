/*
 * Click handler for the dialog's cancel button, shown when sending is possible. A click only
 * dismisses the dialog, so nothing is sent.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class UploadSmsCancelListener extends ViewUtils.SafeClickListener {
    UploadSmsCancelListener(UploadSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onSafeClick(View v) {
        dialog.dialog.dismiss();
    }

    final UploadSmsDialog dialog;
}
