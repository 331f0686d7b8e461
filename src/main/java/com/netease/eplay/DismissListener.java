/*
 * Closes the operations popup on tap without notifying any callback.
 */
package com.netease.eplay;

import android.view.View;

class DismissListener implements View.OnClickListener
{
	final OperationsPopup popup;
	DismissListener(OperationsPopup popup_)
	{
		popup = popup_;
	}

	@Override
	public void onClick(View v) 
	{
		popup.dismiss();
	}
}
