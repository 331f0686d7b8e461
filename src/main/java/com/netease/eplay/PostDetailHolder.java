/*
 * Caches the views of one post row for PostListAdapter4, with the same field set as
 * PostListHolder.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

class PostDetailHolder 
{
	final PostListAdapter4 owner;
	PostDetailHolder(PostListAdapter4 adapter)
	{
		owner = adapter;
	}
	
	/**
	 * Meant to record which post the row currently shows, so a row can tell a rebind of the same
	 * post from a new one.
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
	LinearLayout imagesLayout;	
	SquareImageView[] imageViews;
	
}
