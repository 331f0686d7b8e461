/*
 * Closes the selection dialog without cancelling, so getSelectedImages returns the working
 * selection.
 */
package com.netease.eplay;

import android.view.View;

class SelectOkListener implements View.OnClickListener {
	final ImageSelectDialog dialog;
	SelectOkListener(ImageSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
