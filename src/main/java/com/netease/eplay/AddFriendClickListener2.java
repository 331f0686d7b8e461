/*
 * Sends a ToUidAltRequest for the viewed user's uid; UserInfoView installs it only when no friend
 * state or invite exists yet.
 */
package com.netease.eplay;

import android.view.View;

class AddFriendClickListener2 implements View.OnClickListener
{
	final UserInfoView owner;
	
	AddFriendClickListener2(UserInfoView view)
	{
		owner = view;
	}

	@Override
	public void onClick(View v)
	{		
		owner.sendRequest(new ToUidAltRequest(owner.user.uid));
	}

}
