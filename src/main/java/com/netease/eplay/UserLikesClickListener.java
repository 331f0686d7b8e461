/*
 * Opens the grid page for the viewed user's uid once the profile is loaded; routing errors are
 * only logged.
 */
package com.netease.eplay;

import android.view.View;

class UserLikesClickListener implements View.OnClickListener
{
	final UserInfoView owner;
	UserLikesClickListener(UserInfoView userInfoView)
	{
		owner = userInfoView;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(owner.user != null )
		{
			try
			{
				PageRouter.showGridPage(owner.user.uid, null);
			} 
			catch (Exception e)
			{
				Logger.log(e);
			}
		}
	}
}
