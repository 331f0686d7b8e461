package com.netease.mpay.widget;

import android.view.View;

/** A button of an AlertDialogHelper dialog: closes the dialog, then tells the callback. */
class PositiveButtonClickListener implements View.OnClickListener {
    private final AlertDialogHelper helper;
    private final AlertDialogHelper.DualButtonCallback callback;

    PositiveButtonClickListener(AlertDialogHelper helper, AlertDialogHelper.DualButtonCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        helper.dialog.dismiss();
        if (callback != null) {
            callback.onPositive();
        }
    }
}
