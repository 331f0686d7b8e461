/*
 * Closes the operations popup on tap, then reports a reply action if show set a callback.
 */
package com.netease.eplay;

import android.view.View;

class ActionOneListener implements View.OnClickListener
{
    final OperationsPopup popup;

    ActionOneListener(OperationsPopup popup_)
    {
        popup = popup_;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
        if (popup.callback != null)
        {
            popup.callback.onReply();
        }
    }
}
