/*
 * Closes the crop dialog without cancelling, so getCroppedBitmap then returns the crop.
 */
package com.netease.eplay;

import android.view.View;

class CropOkListener implements View.OnClickListener {
	final CropDialog dialog;
	CropOkListener(CropDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
