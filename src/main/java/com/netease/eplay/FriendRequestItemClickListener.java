/*
 * Opens the tapped friend-request row's user through PageRouter.showListPage, reading the item
 * from owner.listView; a null item is skipped and routing exceptions are logged.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.Friend;

class FriendRequestItemClickListener implements AdapterView.OnItemClickListener 
{
	final FriendRequestView owner;
	
	FriendRequestItemClickListener(FriendRequestView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Friend friend = (Friend) owner.listView.getItemAtPosition(position);
		try {
			if (friend != null)
				PageRouter.showListPage(friend.uid);
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
