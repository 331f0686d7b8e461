/*
 * Caches one post row's views for PostListAdapter5, so a recycled row is refilled without repeated
 * view lookups.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

class PostListHolder 
{
	final PostListAdapter5 owner;
	PostListHolder(PostListAdapter5 adapter)
	{
		owner = adapter;
	}
	
	/**
	 * Key of the post last bound into this row; bindPostView compares it to skip rebinding.
	 */
	String contentKey;
	ImageView avatarView;
	ImageView badgeView;
	TextView userNameView;
	TextView timeView;
	ReplyView replyView;
	LikeView likeView;
	ReadView readView;
	TextView contentView;
	/**
	 * Set only for rows inflated with the picture layout (view type 0).
	 */
	LinearLayout imagesLayout;	
	SquareImageView[] imageViews;
	
}
