/*
 * Chooses the thumbnail encoding for an image type: PNG for type 1, WebP above API 17 for the
 * listed types, else null.
 */
package com.netease.eplay;

import android.os.Build;

public class ImageFormats {

	private static String getDefaultFormat() {
		if (Build.VERSION.SDK_INT > 17) {
			return "webp";
		} else {
			return "png";
		}
	}
	
	public static String getFormatForType(int type) {
		String format = null;
		switch (type) {
		case 1:
			format = "png";
			break;
		case 0:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:
			format = getDefaultFormat();
			break;
		default:
			break;
		}
		return format;
	}

}
