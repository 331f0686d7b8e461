/*
 * On click, opens an ImagePreviewDialog2 in the dialog_image_preview style over the post's whole
 * picture list, starting at the tapped picture's index. UserDiscussAdapter attaches one of these
 * to each visible thumbnail.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Content;
import com.netease.eplay.util.StyleIds;
import com.netease.eplay.util.ResourceUtils;

class PostImageClickListener4 implements View.OnClickListener {
	
	final UserDiscussAdapter owner;
	final Content content;
	final int imageIndex;
	
	PostImageClickListener4(UserDiscussAdapter adapter, Content item, int index) {
		owner = adapter;
		content = item;
		imageIndex = index;
	}
	
	@Override
	public void onClick(View v) {
		ImagePreviewDialog2 dialog = new ImagePreviewDialog2(ResourceUtils.getContext(),
				StyleIds.dialog_image_preview, content.pics, imageIndex);
		dialog.show();
	}

}
