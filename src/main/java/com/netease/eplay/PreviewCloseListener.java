/*
 * Dismisses the preview dialog on a tap of its return button; the owner can show it again later.
 */
package com.netease.eplay;

import android.view.View;

class PreviewCloseListener implements View.OnClickListener {
	final ImagePreviewDialog dialog;
	PreviewCloseListener(ImagePreviewDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
