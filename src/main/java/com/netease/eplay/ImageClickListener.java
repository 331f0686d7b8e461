/*
 * Forwards a tap on a grid image to the selection dialog, which opens a full preview at that
 * position.
 */
package com.netease.eplay;

import com.netease.eplay.view.ImageClickCallback;

class ImageClickListener implements ImageClickCallback {
	final ImageSelectDialog dialog;
	ImageClickListener(ImageSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onImageClick(int position) {
		dialog.showImagePreview(position);
	}
}
