/*
 * Puts the album button's right icon back to the show state whenever the album popup closes, by
 * any route, undoing the swap made when it opened.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.PopupWindow;

class BucketDismissListener implements PopupWindow.OnDismissListener {
	final ImageSelectDialog dialog;
	final Button button;

	BucketDismissListener(ImageSelectDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public void onDismiss() {
		Drawable drawable = com.netease.eplay.util.ResourceUtils.getDrawable(com.netease.eplay.util.DrawableIds.eplay_image_show);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		button.setCompoundDrawables(null, null, drawable, null);
	}
}
