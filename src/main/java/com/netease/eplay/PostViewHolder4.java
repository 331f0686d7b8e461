/*
 * Caches the child views of one post row so that UserDiscussAdapter can rebind a recycled row
 * without searching the layout again. imagesLayout and imageViews are filled only for rows that
 * have images, and contentKey records the post the row last showed.
 */
package com.netease.eplay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

class PostViewHolder4 {
	ImageView avatarView;
	TextView nameView;
	TextView timeView;
	ReplyView replyView;
	LikeView likeView; 
	TextView contentView;
	LinearLayout imagesLayout;
	ReadView readView;
	SquareImageView[] imageViews;
	ImageView extraImageView;
	String contentKey;
	
	final UserDiscussAdapter owner;
	
	PostViewHolder4(UserDiscussAdapter adapter) {
		owner = adapter;
	}
}
