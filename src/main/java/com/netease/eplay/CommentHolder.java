/*
 * Row view cache for PostListAdapter4, holding one text view and a time value.
 */
package com.netease.eplay;

import android.widget.TextView;

class CommentHolder
{
	final PostListAdapter4 owner;
	
	CommentHolder(PostListAdapter4 adapter)
	{
		owner = adapter;
	}
	
	TextView textView;	
	long time;
}
