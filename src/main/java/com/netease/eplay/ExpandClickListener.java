/*
 * Per-row click handler for a friend-request show button; it passes its row's position, hidden
 * layout and button to FriendRequestAdapter.toggleExpanded, which opens that row or closes it if
 * already open.
 */
package com.netease.eplay;

import android.view.View;

class ExpandClickListener implements View.OnClickListener
{
	final FriendRequestAdapter adapter;
	final int position;
	final FriendRequestViewHolder holder;
	
	ExpandClickListener(FriendRequestAdapter adapter,
		int position, FriendRequestViewHolder holder)
	{
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) 
	{
		adapter.toggleExpanded(position, holder.hideLayout, holder.showButton);
	}
	
}
