/*
 * Opens the image preview dialog on one picture of a post when a picture slot in the post list is
 * tapped.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StyleIds;

class ImageClickListener2 implements View.OnClickListener
{
	final PostListAdapter5 owner;
	final PostContent post;
	final int index;
	
	ImageClickListener2(PostListAdapter5 owner, PostContent content, int index)
	{
		this.owner = owner;
		this.post = content;
		this.index = index;
	}

	@Override
	public void onClick(View v) 
	{
		Context context = ResourceUtils.getContext();
		// The dialog gets the post's whole picture list, and index selects where it starts;
		// PostListAdapter5 passes the slot number, 0 to 2.
		ImagePreviewDialog2 dialog = new ImagePreviewDialog2(
				context, StyleIds.dialog_image_preview,
				post.pics, index);
		
		dialog.show();
	}
}
