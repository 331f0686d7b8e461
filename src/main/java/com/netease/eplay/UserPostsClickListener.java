/*
 * Opens the viewed user's post list by uid once the profile is loaded; routing errors are only
 * logged.
 */
package com.netease.eplay;

import android.view.View;

class UserPostsClickListener implements View.OnClickListener
{
	final UserInfoView owner;
	
	UserPostsClickListener(UserInfoView userInfoView)
	{
		owner = userInfoView;
	}

	@Override
	public void onClick(View v)
	{
		if(owner.user != null)
		{
			try
			{
				PageRouter.showUserPosts(owner.user.uid);
			}
			catch (Exception e)
			{
				Logger.log(e);
			}
		}
	}	
}
