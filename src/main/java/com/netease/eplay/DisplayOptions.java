/*
 * Builds and hands out shared Universal Image Loader display settings keyed by an integer image
 * type. initOptions must run first, since all seven fields start null. The type numbers match
 * those in ThumbnailSizes and ImageFormats, so one type picks the thumbnail size, encoding and
 * display behaviour together.
 */
package com.netease.eplay;

import android.graphics.Bitmap;

import com.netease.eplay.util.ColorIds;
import com.netease.eplay.util.DrawableIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DisplayOptions {

	private static DisplayImageOptions defaultOptions;
	private static DisplayImageOptions loadingOptions;
	private static DisplayImageOptions placeholderOptions;
	private static DisplayImageOptions noBorderOptions;
	private static DisplayImageOptions defaultTypeOptions;
	private static DisplayImageOptions avatarOptions;
	private static DisplayImageOptions rawOptions;
	
	/**
	 * Several types share one set, e.g. 8 and 12 both get the loading-image options. Unlisted
	 * types such as 2 to 5 return null, and so does every type before initOptions runs.
	 */
	public static DisplayImageOptions getOptions(int type) {
		DisplayImageOptions options = null;
		switch(type) {
		case 0:
		case 1:
			options = defaultOptions;
			break;
		case 6:
		case 7:
			options = placeholderOptions;
			break;
		case 8:
		case 9:
		case 11:
		case 12:
			options = loadingOptions;
			break;
		case 10:
		case 14:
			options = noBorderOptions;
			break;
		case 13:
			options = defaultTypeOptions;
			break;
		case 15:
			options = rawOptions;
			break;
		case 16:
			options = avatarOptions;
			break;
		default:
			break;
		}
		return options;
	}
	
	/**
	 * Every set but the raw one decodes with an integer subsample and RGB_565 (two bytes per pixel
	 * instead of four), and clears the view before loading so a reused ImageView never shows its
	 * previous picture.
	 */
	public static void initOptions() {
        defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(DrawableIds.eplay_img_header)
                .showImageOnFail(DrawableIds.eplay_img_header).resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    
        loadingOptions = new DisplayImageOptions.Builder().showImageOnLoading(DrawableIds.eplay_img_loading)
                .resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        
        placeholderOptions = new DisplayImageOptions.Builder().showImageOnLoading(ColorIds.eplay_color_light_grey).resetViewBeforeLoading(true).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
        
        // Same as the placeholder set but without memory caching, so these images come from the
        // disk cache instead of memory.
        noBorderOptions = new DisplayImageOptions.Builder().showImageOnLoading(ColorIds.eplay_color_light_grey).resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
        
        defaultTypeOptions = new DisplayImageOptions.Builder().showImageOnLoading(ColorIds.eplay_color_light_grey)
                .showImageOnFail(DrawableIds.eplay_post_type_default).resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
        
        // Only this set honours EXIF orientation, so rotated photos are shown upright.
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(DrawableIds.eplay_img_loading).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
        
        // No scaling and no caching flags, so the image is decoded at full size and kept in
        // neither cache.
        rawOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE).build();
	}
	
	/**
	 * Nulls four of the sets; their types then get null from getOptions until initOptions runs
	 * again, while the other three stay in place.
	 */
	public static void releaseOptions() {
		defaultOptions = null;
		loadingOptions = null;
		noBorderOptions = null;
		avatarOptions = null;
	}

}
