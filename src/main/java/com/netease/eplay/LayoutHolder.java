/*
 * Row view cache for PostListAdapter4, holding a single LinearLayout.
 */
package com.netease.eplay;

import android.widget.LinearLayout;

class LayoutHolder
{
	final PostListAdapter4 owner;
	
	LayoutHolder(PostListAdapter4 adapter)
	{
		owner = adapter;
	}
	
	LinearLayout layout;
}
