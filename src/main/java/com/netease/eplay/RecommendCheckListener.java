/*
 * Mirrors one recommend row's checkbox into owner.selected for its Friend, adding the uid when
 * checked and removing it when unchecked; FriendRecommendAdapter attaches a new one on each bind.
 */
package com.netease.eplay;

import android.widget.CompoundButton;

import com.netease.eplay.content.Friend;

class RecommendCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final FriendRecommendAdapter adapter;
	final Friend friend;
	
	RecommendCheckListener(FriendRecommendAdapter adapter, Friend friend)
	{
		this.adapter = adapter;
		this.friend = friend;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		if (isChecked)
			adapter.owner.selected.add(friend.uid);
		else
			adapter.owner.selected.remove(friend.uid);
	}
	
}
