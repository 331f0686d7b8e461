/*
 * Adds one to the bound post's like count when the like view's dismiss callback fires.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.DismissCallback;

class LikeSuccessListener3 implements DismissCallback
{
	final PostContent post;
	
	final PostListAdapter5 owner;
	
	LikeSuccessListener3(PostListAdapter5 owner, PostContent post)
	{
		this.owner = owner;
		this.post = post;
	}

	@Override
	public void onDismiss() 
	{
		// Only the PostContent changes here; no view is refreshed, so the new count appears when a
		// row is next bound from this post.
		post.likeCount ++;		
	}
}
