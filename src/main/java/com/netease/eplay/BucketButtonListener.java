/*
 * Opens the album popup when the album button is tapped: it refreshes the gallery if stale,
 * reloads the album list into the dialog so the popup's adapter shows current albums, drops the
 * popup just below the button, and swaps the button's right icon to the hide state.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

class BucketButtonListener implements View.OnClickListener {
	final ImageSelectDialog dialog;
	final Button button;
	BucketButtonListener(ImageSelectDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}
	
	@Override
	public void onClick(View view) {
		ImageGallery.getInstance().refreshIfStale();
		dialog.buckets = ImageGallery.getInstance().getAlbums();
		dialog.bucketAdapter.notifyDataSetChanged();
		dialog.bucketPopup.showAtLocation(button, Gravity.TOP, 0, button.getHeight() + 5);
		Drawable drawable = com.netease.eplay.util.ResourceUtils.getDrawable(com.netease.eplay.util.DrawableIds.eplay_image_hide);
		// setCompoundDrawables draws nothing without bounds, so they are taken from the drawable's
		// own size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		button.setCompoundDrawables(null, null, drawable, null);
	}
}
