/*
 * Cancels the crop dialog on a tap of its return button, marking the result discarded.
 */
package com.netease.eplay;

import android.view.View;

class CropCancelListener implements View.OnClickListener {
	final CropDialog dialog;
	CropCancelListener(CropDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
