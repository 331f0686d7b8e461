/*
 * Handles a tap on an album in the popup: it closes the popup, records that album as current and
 * puts its title on the button, then loads that album's image paths into the dialog and its grid.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.netease.eplay.content.RankedEntry;

class BucketItemClickListener implements AdapterView.OnItemClickListener {
	final ImageSelectDialog dialog;
	final Button button;

	BucketItemClickListener(ImageSelectDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.bucketPopup.dismiss();
		try {
			RankedEntry entry = (RankedEntry) parent.getItemAtPosition(position);
			// The title only changes when a current album is already set and differs, so a null
			// current album keeps the button text while the grid still switches.
			if (dialog.currentBucket != null && ! dialog.currentBucket.equals(entry.title)) {
				dialog.currentBucket = entry.title;
				button.setText(dialog.currentBucket);
			}
			
			dialog.imagePaths = ImageGallery.getInstance().getImagePaths(entry.title);
			
			dialog.imageGrid.setImageList(dialog.imagePaths);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
