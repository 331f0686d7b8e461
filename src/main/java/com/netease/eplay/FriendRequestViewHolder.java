package com.netease.eplay;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row view cache kept in the row's tag. hideLayout is the expandable section, and showButton
 * toggles it.
 */
class FriendRequestViewHolder
{
	final FriendRequestAdapter adapter;
	ImageView photo;
	TextView nameText;
	Button acceptButton;
	Button blockButton;
	Button ignoreButton;
	ImageButton showButton;
	RelativeLayout hideLayout;
	
	FriendRequestViewHolder(FriendRequestAdapter adapter)
	{
		this.adapter = adapter;
	}
	
}
