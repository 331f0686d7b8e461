/*
 * Opens a report dialog for the viewed user's id; taps do nothing until the profile has loaded.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.util.FirstLoginDialogHelper;

class UserDiscussClickListener implements View.OnClickListener
{
	final UserInfoView owner;
	UserDiscussClickListener(UserInfoView userInfoView)
	{
		owner = userInfoView;
	}
	
	@Override
	public void onClick(View v) {
		if(owner.user != null ) {
			FirstLoginDialogHelper.showReportDialog(owner.getContext(), 2, owner.userId, false);
		}
	}
}
