/*
 * Sends a ToUidRequest for the viewed user's uid; UserInfoView installs it only while an incoming
 * friend invite is pending.
 */
package com.netease.eplay;

import android.view.View;

class AcceptFriendClickListener implements View.OnClickListener
{
	final UserInfoView owner;
	
	AcceptFriendClickListener(UserInfoView view)
	{
		owner = view;
	}

	@Override
	public void onClick(View v)
	{		
		owner.sendRequest(new ToUidRequest(owner.user.uid));
	}

}
