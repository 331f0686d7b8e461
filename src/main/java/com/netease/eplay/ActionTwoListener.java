/*
 * Closes the operations popup when tapped, then forwards a copy action to the popup's current
 * callback when one is set.
 */
package com.netease.eplay;

import android.view.View;

class ActionTwoListener implements View.OnClickListener
{
    final OperationsPopup popup;

    ActionTwoListener(OperationsPopup popup_)
    {
        popup = popup_;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
        if (popup.callback != null)
        {
            popup.callback.onCopy();
        }
    }
}
