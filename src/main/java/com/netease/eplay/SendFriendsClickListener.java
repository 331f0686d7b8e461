/*
 * Sends friend requests for every uid in owner.selected as one UidSetRequest, or shows a
 * select-user toast when the selection is null or empty.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.util.StringResourceIds;

class SendFriendsClickListener implements View.OnClickListener
{
	final FriendRecommendPage owner;
	
	SendFriendsClickListener(FriendRecommendPage owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.selected == null || owner.selected.size() == 0)
		{
			owner.showToastRes(StringResourceIds.etoast_friends_select_user);
			return ;
		}
		
		UidSetRequest request = new UidSetRequest(owner.selected);
		owner.sendRequest(request);
		// Moving the ids into owner.sent before the refresh makes those rows render checked,
		// disabled and half transparent.
		owner.sent.addAll(owner.selected);
		owner.selected.clear();
		owner.adapter.notifyDataSetChanged();
		owner.showToastRes(StringResourceIds.etoast_friends_already_sent);
	}
	
}
