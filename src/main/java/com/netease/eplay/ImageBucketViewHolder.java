/*
 * Caches one bucket row's thumbnail, title and selection icon views, so recycled rows skip
 * findViewById.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.view.RoundedImageView;

class ImageBucketViewHolder
{
	RoundedImageView image;
	TextView bucketName;
	ImageView selectedIcon;
	final ImageBucketAdapter adapter;
	ImageBucketViewHolder(ImageBucketAdapter adapter)
	{
		this.adapter = adapter;
	}
}
