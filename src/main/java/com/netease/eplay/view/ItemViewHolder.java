/*
 * Holds an item's image view and select button, so recycled grid views skip repeated findViewById
 * calls.
 */
package com.netease.eplay.view;

import android.widget.ImageButton;
import android.widget.ImageView;

class ItemViewHolder {
	
	final AssetsImageAdapter adapter;
	
	public ImageView imageView;
	
	public ImageButton selectButton;
	
	ItemViewHolder(AssetsImageAdapter adapter) {
		this.adapter = adapter;
	}
}
