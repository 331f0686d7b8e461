/*
 * Turns an image id and type into a loader URI and display options, then hands both to the shared
 * ImageLoader, either for an ImageView or for a view-less decode delivered to a listener. The type
 * picks thumbnail size, format and options through ThumbnailSizes, ImageFormats and
 * DisplayOptions; types with neither a size nor a format yield the bare id.
 */
package com.netease.eplay;

import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.eplay.util.Size;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageDisplayHelper {

	public static void display(int type, String imageId, ImageView imageView) {
		displayWithListener(type, imageId, imageView, null);
	}
	
	public static void displayWithListener(int type, String imageId, ImageView imageView, final ImageLoadingListener listener) {
		String imageUri = "";
		// An empty id leaves the URI as "", which the loader treats as an empty URI, so the
		// options' empty-URI image, if set, is shown.
		if (!TextUtils.isEmpty(imageId)) {
			Size size = ThumbnailSizes.getSize(type);
			String format = ImageFormats.getFormatForType(type);
			imageUri = ImageUriUtil.buildImageUri(imageId, size, format);
		}
		DisplayImageOptions options = DisplayOptions.getOptions(type);
		ImageLoader.getInstance().displayImage(imageUri, imageView, options, listener);
	}

	public static void loadBitmap(int type, String imageId, final ImageLoadingListener listener) {
		if (imageId == null || listener == null) {
			return;
		}
		Size size = ThumbnailSizes.getSize(type);
		String format = ImageFormats.getFormatForType(type);
		
        String imageUri = ImageUriUtil.buildImageUri(imageId, size, format);

        DisplayImageOptions options = DisplayOptions.getOptions(type);
        // Decodes to 70x70 with cropping and no view, so the bitmap reaches only the listener.
        ImageSize imageSize = new ImageSize(70, 70);
        NonViewAware imageAware = new NonViewAware(imageSize, ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(imageUri, imageAware, options, listener);
	}
	
}
