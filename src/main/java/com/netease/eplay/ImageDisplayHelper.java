package com.netease.eplay;

import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.eplay.util.Size;

public class ImageDisplayHelper {

	public static void display(int type, String imageId, ImageView imageView) {
		displayWithListener(type, imageId, imageView, null);
	}
	
	/**
	 * Size and format come from the same type and must both be set or both null, or buildImageUri
	 * throws. An empty id skips this and passes "".
	 */
	public static void displayWithListener(int type, String imageId, ImageView imageView, final wg listener) {
		String imageUri = "";
		if (!TextUtils.isEmpty(imageId)) {
			Size size = ThumbnailSizes.getSize(type);
			String format = ImageFormats.getFormatForType(type);
			imageUri = ImageUriUtil.buildImageUri(imageId, size, format);
		}
		uh options = DisplayOptions.getOptions(type);
		uk_2.a().a(imageUri, imageView, options, listener);
	}

	public static void loadBitmap(int type, String imageId, final wg listener) {
		// Does nothing without both an id and a listener.
		if (imageId == null || listener == null) {
			return;
		}
		Size size = ThumbnailSizes.getSize(type);
		String format = ImageFormats.getFormatForType(type);
		
        String imageUri = ImageUriUtil.buildImageUri(imageId, size, format);

        uh options = DisplayOptions.getOptions(type);
        // Decodes for a fixed 70x70 target, whatever the type's size.
        ve imageSize = new ve(70, 70);
        we imageAware = new we(imageSize, vh.CROP);
        uk_2.a().a(imageUri, imageAware, options, listener);
	}
	
}
