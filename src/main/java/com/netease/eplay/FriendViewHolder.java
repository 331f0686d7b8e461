/*
 * Keeps a friend row's photo and name views in the row's tag, so recycled rows skip findViewById.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {
	final FriendListAdapter adapter;
	
	ImageView photoView;
	TextView nameView;
	
	FriendViewHolder(FriendListAdapter adapter) {
		this.adapter = adapter;
	}
}
