/*
 * Item click handler for FriendRecommendPage that reads the Friend at the tapped position from the
 * AdapterView and opens that user's page through PageRouter.showListPage.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.Friend;

class FriendItemClickListener2 implements AdapterView.OnItemClickListener 
{
	final FriendRecommendPage owner;
	
	FriendItemClickListener2(FriendRecommendPage owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Friend friend = (Friend) parent.getItemAtPosition(position);
		// Routing exceptions are logged and swallowed so they do not propagate out of the click
		// callback.
		try {
			if (friend != null)
				PageRouter.showListPage(friend.uid);
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
