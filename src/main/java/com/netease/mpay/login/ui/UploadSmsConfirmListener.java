/*
 * Click handler for the single confirm button, shown when SmsLoginHelper reports that sending is
 * not possible. A click just dismisses the dialog.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class UploadSmsConfirmListener extends ViewUtils.SafeClickListener {
    UploadSmsConfirmListener(UploadSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onSafeClick(View view) {
        dialog.dialog.dismiss();
    }

    final UploadSmsDialog dialog;
}
