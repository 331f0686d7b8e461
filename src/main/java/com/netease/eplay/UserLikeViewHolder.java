/*
 * Caches a like row's avatar, name and time views. UserLikeAdapter stores it as the row's tag.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.TextView;

class UserLikeViewHolder {
	ImageView photoView;
	TextView nameView;
	TextView timeView;
	
	final UserLikeAdapter owner;
	
	UserLikeViewHolder(UserLikeAdapter adapter) {
		owner = adapter;
	}

}
