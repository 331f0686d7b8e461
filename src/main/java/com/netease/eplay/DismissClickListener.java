/*
 * Closes the ConfirmDialog when its cancel button is clicked, without running the confirm
 * callback.
 */
package com.netease.eplay;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final ConfirmDialog dialog;
    
    DismissClickListener (ConfirmDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick (View page)
    {
        dialog.dismiss();
    }
}
