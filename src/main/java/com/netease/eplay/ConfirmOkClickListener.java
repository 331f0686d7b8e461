/*
 * Handles the OK button of a ConfirmDialog by dismissing it and then running its callback when one
 * is set.
 */
package com.netease.eplay;

import android.view.View;

class ConfirmOkClickListener implements View.OnClickListener
{
    final ConfirmDialog dialog;
    
    ConfirmOkClickListener (ConfirmDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick (View page)
    {
        dialog.dismiss();
        // A missing callback is allowed; the click then only closes the dialog.
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
    }
}
