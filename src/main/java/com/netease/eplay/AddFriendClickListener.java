/*
 * Click handler that sends an EmptyRequest through its FriendRecommendPage owner each time the
 * bound view is clicked.
 */
package com.netease.eplay;

import android.view.View;

class AddFriendClickListener implements View.OnClickListener
{
	final FriendRecommendPage owner;
	
	AddFriendClickListener(FriendRecommendPage owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		EmptyRequest request = new EmptyRequest();
		owner.sendRequest(request);
	}
	
}
