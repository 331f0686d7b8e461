/*
 * Toggles selection of a grid image when its selector is tapped, keyed by the Uri parsed from the
 * path at that position, and returns whether the image ends up selected.
 */
package com.netease.eplay;

import android.net.Uri;
import android.widget.Toast;

import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.CustomToast;
import com.netease.eplay.view.ImageSelectCallback;

class ImageSelectFilter implements ImageSelectCallback {
	final ImageSelectDialog dialog;
	ImageSelectFilter(ImageSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onImageSelectorClick(int position) {
		boolean selected = false;
		Uri uri = Uri.parse((String) dialog.imagePaths.get(position));
		if (dialog.selectedImages.contains(uri)) {
			dialog.selectedImages.remove(uri);
			dialog.refreshButtons();
			selected = false;
		} else {
			// At the limit a new pick is refused with a toast and false, e.g. maxCount 9 with 9
			// already picked.
			if (dialog.selectedImages.size() >= dialog.maxCount) {
				CustomToast.makeText(dialog.context, dialog.context.getString(StringResourceIds.etoast_image_select_exceed_num), Toast.LENGTH_SHORT).show();
				selected = false;
			} else {
				dialog.selectedImages.add(uri);
				dialog.refreshButtons();
				selected = true;
			}
		}
		return selected;
	}
}
