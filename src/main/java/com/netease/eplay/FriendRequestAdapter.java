/*
 * Lists owner.requests for a FriendRequestView, one row per Friend with accept, block and ignore
 * buttons and an area that a show button opens and closes. At most one row is tracked as expanded:
 * toggleExpanded keeps its position, layout and button, and getView redraws each row's state from
 * expandedPosition because row views are recycled. FriendRequestView and
 * FriendRequestButtonListener call collapse when they reload the list after accept, block or
 * ignore.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.ViewIds;

class FriendRequestAdapter extends BaseAdapter
{
	final FriendRequestView owner;
	/**
	 * -1 means no row is expanded; expandedLayout and expandButton are null whenever it is -1.
	 */
	private int expandedPosition = -1;
	private RelativeLayout expandedLayout;
	private ImageButton expandButton;
	
	public FriendRequestAdapter(FriendRequestView owner)
	{
		super();
		this.owner = owner;
	}
	
	/**
	 * Passing -1 closes the open row; passing the open position closes it; any other position
	 * closes the open row and opens the new one. Example: with row 2 open, toggleExpanded(2, ...)
	 * leaves nothing open, while toggleExpanded(5, ...) hides row 2 and shows row 5.
	 */
	final void toggleExpanded(int position, RelativeLayout layout, ImageButton button)
	{
		/* Clean the old one */
		if (position == -1)
		{
			if (expandedPosition != -1
				&& expandedLayout != null
				&& expandButton != null)
			{
				expandedLayout.setVisibility(View.GONE);
				expandButton.setImageDrawable(ResourceUtils.getDrawable(DrawableIds.eplay_show));
			}
			
			expandedPosition = -1;
			expandedLayout = null;
			expandButton = null;
		}
		else
		{
			// The previous row is hidden first in both branches so its area is closed before any
			// other opens.
			if (expandedPosition != -1
				&& expandedLayout != null
				&& expandButton != null)
			{
				expandedLayout.setVisibility(View.GONE);
				expandButton.setImageDrawable(ResourceUtils.getDrawable(DrawableIds.eplay_show));
			}
			
			if (expandedPosition == position)
			{
				expandedPosition = -1;
				expandedLayout = null;
				expandButton = null;
			}
			else
			{
				expandedPosition = position;
				expandedLayout = layout;
				expandButton = button;
				
				// A null layout or button still records the position, so getView shows that row
				// expanded when it is next bound.
				if (expandedLayout != null
					&& expandButton != null)
				{
					expandedLayout.setVisibility(View.VISIBLE);
					expandButton.setImageDrawable(ResourceUtils.getDrawable(DrawableIds.eplay_hide));
				}
			}
		}
	}
	
	public void collapse()
	{
		toggleExpanded(-1, null, null);
	}
	
	@Override
	public int getCount()
	{
		// A null list counts as empty.
		return (owner.requests == null) ? 
				0 : owner.requests.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ((owner.requests != null) 
			&& (position < owner.requests.size())) ? 
				owner.requests.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		FriendRequestViewHolder holder;
		Friend friend = (Friend) getItem(position);
		
		if (convertView == null)
		{
			view = LayoutInflater.from(owner.getContext())
				.inflate(LayoutIds.eplay_l_friend_list_friend_recv, parent, false);
			
			holder = new FriendRequestViewHolder(this);
			holder.photo = (ImageView) view.findViewById(ViewIds.imageUserPhoto);
			holder.nameText = (TextView) view.findViewById(ViewIds.textUserName);
			holder.acceptButton = (Button) view.findViewById(ViewIds.acceptBtn);
			holder.blockButton = (Button) view.findViewById(ViewIds.blockBtn);
			holder.ignoreButton = (Button) view.findViewById(ViewIds.ignoreBtn);
			holder.showButton = (ImageButton) view.findViewById(ViewIds.showBtn);
			holder.hideLayout = (RelativeLayout) view.findViewById(ViewIds.hideLayout);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (FriendRequestViewHolder) view.getTag();
		}
		
		holder.nameText.setText(friend.name);
		// A recycled view may still show another row's expanded state, so both branches set
		// visibility and icon explicitly.
		if (position == expandedPosition)
		{
			holder.hideLayout.setVisibility(View.VISIBLE);
			holder.showButton.setImageDrawable(ResourceUtils.getDrawable(DrawableIds.eplay_hide));
		}
		else
		{
			holder.hideLayout.setVisibility(View.GONE);
			holder.showButton.setImageDrawable(ResourceUtils.getDrawable(DrawableIds.eplay_show));
		}
		
		ImageDisplayHelper.display(0, friend.photo, holder.photo);
		
		holder.hideLayout.setTag(position);
		// Listeners are recreated on every bind so they capture this row's Friend and position,
		// not those of the row the view showed before.
		holder.acceptButton.setOnClickListener(new FriendRequestButtonListener(owner, friend));
		holder.blockButton.setOnClickListener(new FriendRequestButtonListener(owner, friend));
		holder.ignoreButton.setOnClickListener(new FriendRequestButtonListener(owner, friend));
		holder.showButton.setOnClickListener(new ExpandClickListener(this, position, holder));
		
		return view;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}
	
}
