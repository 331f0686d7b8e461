/*
 * Handles the three buttons of one friend-request row, telling them apart by view id. Accept only
 * sends a ToUidRequest and leaves the list update to FriendRequestView's response handling; block
 * and ignore send their request, drop the request from PostPermission (block also adds the uid to
 * BlockList), then reload owner.requests.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Friend;
import com.netease.eplay.util.ViewIds;

class FriendRequestButtonListener implements View.OnClickListener
{
	final FriendRequestView owner;
	Friend friend;
	
	FriendRequestButtonListener(FriendRequestView owner, Friend friend)
	{
		this.owner = owner;
		this.friend = friend;
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		if (id == ViewIds.acceptBtn)
		{
			ToUidRequest req = new ToUidRequest(friend.uid);
			owner.sendRequest(req);
		}
		else if (id == ViewIds.blockBtn)
		{
			ToUidNoAuthRequest req = new ToUidNoAuthRequest(friend.uid);
			owner.sendRequest(req);
			BlockList.add(friend.uid);
			PostPermission.removeFriendRequest(friend.uid);
			owner.requests.clear();
			owner.requests.addAll(PostPermission.getFriendRequests());
			// Collapsing before notifyDataSetChanged keeps the expanded position from pointing at
			// the friend who shifts into the removed row.
			owner.adapter.collapse();
			owner.adapter.notifyDataSetChanged();
		}
		else if (id == ViewIds.ignoreBtn)
		{
			ToUidNoAuthAltRequest req = new ToUidNoAuthAltRequest(friend.uid);
			owner.sendRequest(req);
			PostPermission.removeFriendRequest(friend.uid);
			owner.requests.clear();
			owner.requests.addAll(PostPermission.getFriendRequests());
			owner.adapter.collapse();
			owner.adapter.notifyDataSetChanged();
		}
	}
	
}
