/*
 * Closes the album popup when the popup's own root view, around its list, is tapped.
 */
package com.netease.eplay;

import android.view.View;

class BucketOverlayListener implements View.OnClickListener {
	final ImageSelectDialog dialog;
	BucketOverlayListener(ImageSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.bucketPopup.dismiss();
	}
}
