/*
 * Keeps the title row's text view in its tag for reuse.
 */
package com.netease.eplay;

import android.widget.TextView;

class TitleViewHolder {
	final FriendListAdapter adapter;
	
	TextView titleView;
	
	TitleViewHolder(FriendListAdapter adapter) {
		this.adapter = adapter;
	}
}
