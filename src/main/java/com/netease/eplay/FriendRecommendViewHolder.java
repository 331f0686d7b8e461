/*
 * Caches the photo, name and checkbox views of one recommend row; FriendRecommendAdapter stores it
 * as the row view's tag for reuse.
 */
package com.netease.eplay;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FriendRecommendViewHolder
{
	final FriendRecommendAdapter adapter;
	ImageView photo;
	TextView nameText;
	CheckBox checkBox;
	
	FriendRecommendViewHolder(FriendRecommendAdapter adapter)
	{
		this.adapter = adapter;
	}
}
