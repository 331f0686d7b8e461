/*
 * Rotates the image in the crop dialog's view by 90 degrees on each tap.
 */
package com.netease.eplay;

import android.view.View;

class CropRotateListener implements View.OnClickListener {
	final CropDialog dialog;
	CropRotateListener(CropDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.cropView.rotateImage(90);
	}
}
