/*
 * Click handler that only shows the etoast_developing string as a toast on its FriendSearchView
 * owner, which attaches it to the neighbor button.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.util.StringResourceIds;

class DevelopingClickListener implements View.OnClickListener
{
	final FriendSearchView owner;
	
	DevelopingClickListener(FriendSearchView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.showToastRes(StringResourceIds.etoast_developing);
	}
	
}
