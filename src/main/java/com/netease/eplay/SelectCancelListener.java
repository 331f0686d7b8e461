/*
 * Cancels the selection dialog, restoring the selection it was given before the session.
 */
package com.netease.eplay;

import android.view.View;

class SelectCancelListener implements View.OnClickListener {
	final ImageSelectDialog dialog;
	SelectCancelListener(ImageSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
