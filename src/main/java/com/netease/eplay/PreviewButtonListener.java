/*
 * Opens the preview of the currently selected images on a tap, and does nothing while nothing is
 * selected.
 */
package com.netease.eplay;

import android.view.View;

class PreviewButtonListener implements View.OnClickListener {
	final ImageSelectDialog dialog;
	PreviewButtonListener(ImageSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		if (dialog.selectedImages.size() > 0) {
			dialog.showSelectedPreview();
		}
	}
}
