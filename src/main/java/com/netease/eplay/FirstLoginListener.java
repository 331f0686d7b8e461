/*
 * Handles the delete row by closing the operations popup and opening a confirmation dialog whose
 * confirm step triggers the delete callback.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.util.StyleIds;

class FirstLoginListener implements View.OnClickListener
{
	final OperationsPopup popup;
	FirstLoginListener(OperationsPopup popup_)
	{
		popup = popup_;
	}
	
	@Override
	public void onClick(View v) 
	{
		popup.dismiss();
		
		// Dialog type is 3 for posts and 4 otherwise, taken from the flag stored by show.
		int type = 4;
		if(popup.isPost)
			type = 3;
		
		ConfirmDialog dialog = new ConfirmDialog(popup.context, StyleIds.dialog_first_login, type);
		dialog.setCallback(new FirstLoginCallback(this));
		dialog.show();
	}
}
