/*
 * When a page opened from the post list is removed, copies that page's initial content back into
 * the clicked PostContent, so the list's object takes on the page's content.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Content;
import com.netease.eplay.content.PostContent;

class ContentCallback implements PageCallback
{
	final PostContent post;
	final PostItemClickListener3 parent;
	
	ContentCallback(PostItemClickListener3 parent, PostContent post)
	{
		this.parent = parent;
		this.post = post;
	}

	@Override
	public void onPageRemoved(View page) 
	{
		// Pages that are not a ContentView, or that return null content, leave the post unchanged.
		if(page instanceof ContentView)
		{
			Content content = ((ContentView)page).getInitContent();
			if(content != null)
			{
				post.copyFrom(content);
			}
		}
	}
}
