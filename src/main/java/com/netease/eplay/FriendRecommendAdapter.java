/*
 * Feeds the FriendRecommendPage list from owner.results, alternating friend rows with divider
 * rows, so even position p shows results[p / 2] and odd positions show dividers. Friend rows get a
 * checkbox whose changes RecommendCheckListener records in owner.selected; ids in owner.sent, or
 * that PostPermission marks as friends or sent requests, are drawn checked, disabled and half
 * transparent.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ViewIds;

class FriendRecommendAdapter extends BaseAdapter
{
	final FriendRecommendPage owner;
	
	public FriendRecommendAdapter(FriendRecommendPage owner)
	{
		super();
		this.owner = owner;
	}

	/**
	 * Divider rows are view type 1, so ListView only recycles divider views into this slot and
	 * convertView can be reused as is.
	 */
	private View createDividerView(View convertView, ViewGroup parent)
	{
		View view = null;
		if (convertView == null)
		{
			view = LayoutInflater.from(owner.getContext())
				.inflate(LayoutIds.eplay_view_list_view_divider, parent, false);
		}
		else
		{
			view = convertView;
		}
		return view;
	}

	/**
	 * NewApi is suppressed because setAlpha, an API 11 call, is only reached behind the SDK_INT >=
	 * 11 checks below.
	 */
	@SuppressLint("NewApi")
	public View bindItemView(int position, View convertView, ViewGroup parent)
	{
		View view;
		FriendRecommendViewHolder holder;
		Friend friend = (Friend) getItem(position);
		if (convertView == null)
		{
			holder = new FriendRecommendViewHolder(this);
			view = LayoutInflater.from(owner.getContext())
				.inflate(LayoutIds.eplay_l_friend_recommend_item, parent, false);
			holder.photo = (ImageView) view.findViewById(ViewIds.imageUserPhoto);
			holder.nameText = (TextView) view.findViewById(ViewIds.textUserName);
			holder.checkBox = (CheckBox) view.findViewById(ViewIds.MarkToAddcheckBox);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (FriendRecommendViewHolder) view.getTag();
		}
		
		if (owner.sent.contains(friend.uid) ||
			PostPermission.isFriend(friend.uid) ||
			PostPermission.isRequestSent(friend.uid))
		{
			holder.checkBox.setEnabled(false);
			// The listener is cleared before setChecked(true) so a listener left on a recycled
			// view, bound to another friend, does not react to this change.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(true);
			
			if (Build.VERSION.SDK_INT >= 11)
			{
				view.setAlpha(0.5f);
			}
		}
		else
		{
			holder.checkBox.setEnabled(true);
			
			if (Build.VERSION.SDK_INT >= 11)
			{
				view.setAlpha(1.0f);
			}
			
			// A fresh listener bound to this friend replaces any left from a recycled row before
			// the checkbox state is restored from owner.selected.
			holder.checkBox.setOnCheckedChangeListener(new RecommendCheckListener(this, friend));
			if (owner.selected.contains(friend.uid))
				holder.checkBox.setChecked(true);
			else
				holder.checkBox.setChecked(false);
		}
		holder.nameText.setText(friend.name);
		ImageDisplayHelper.display(0, friend.photo, holder.photo);
		
		return view;
	}
	
	@Override
	public int getCount()
	{
		// With 3 results this gives 6 rows: positions 0, 2 and 4 are friends, and 1, 3 and 5 are
		// dividers.
		return owner.results.size() * 2;	//Including dividers
	}

	@Override
	public Object getItem(int position)
	{
		// Integer division maps a friend row and the divider after it to the same result; position
		// 5 gives results[2].
		return owner.results.get(position / 2);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		return (position % 2 == 0) ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		
		switch (getItemViewType(position))
		{
		case 0:
			view = bindItemView(position, convertView, parent);
			break;
			
		case 1:
			view = createDividerView(convertView, parent);
		    break;
		    
		default:
			view = new View(owner.getContext());
			break;
		}
		return view;
	}

}
