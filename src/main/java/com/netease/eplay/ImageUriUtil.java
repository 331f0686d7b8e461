/*
 * Converts between an image id with optional thumbnail size and format and the single string the
 * image loader displays and downloads by; ImageDownloader parses back what ImageDisplayHelper
 * builds. Every method throws IllegalAccessError on null input, and the parsers also throw on a
 * string that splits into other than one or four parts.
 */
package com.netease.eplay;

import com.netease.eplay.util.Size;

// Image URIs are either "id" or "id@_@width@_@height@_@format"
public class ImageUriUtil {

	public static String getImageId(String imageUri) {
		if (imageUri == null) {
			throw new IllegalAccessError("image uri is null");
		}		
		
		String[] args = imageUri.split("@_@");
		if (args == null || (args.length != 1 && args.length != 4)) {
			throw new IllegalAccessError("split image uri failed");
		}
		return args[0];
	}
	
	/**
	 * Size and format must be both present or both absent; with both absent the id is returned as
	 * is. E.g. id "abc", 150x150, "webp" gives "abc@_@150@_@150@_@webp". Ids containing the
	 * separator are rejected because they would split wrongly.
	 */
	public static String buildImageUri(String id, Size size, String format) {
		if (id == null) {
			throw new IllegalAccessError("id is null");
		}
		if (id.contains("@_@")) {
			throw new IllegalAccessError("id contains special chars");
		}
		if (size == null && format != null) {
			throw new IllegalAccessError("size is null and format is not null");
		}
		if (size != null && format == null) {
			throw new IllegalAccessError("size is not null and format is null");
		}
		if (size == null || format == null) {
			return id;
		}
		return id + "@_@" + size.getWidth() + "@_@" + size.getHeight() + "@_@" + format;
	}
	
	public static Size parseSize(String imageUri) {
		if (imageUri == null) {
			throw new IllegalAccessError("image uri is null");
		}
		
		String[] args = imageUri.split("@_@");
		if (args == null || (args.length != 1 && args.length != 4)) {
			throw new IllegalAccessError("split image uri failed");
		}
		
		Size size = null;
		if (args.length != 1) {
			// A non-numeric width or height throws NumberFormatException.
			int width = Integer.parseInt(args[1]);
			int height = Integer.parseInt(args[2]);
			size = new Size(width, height);
		}
		return size;
	}
	
	public static String parseFormat(String imageUri) {
		if (imageUri == null) {
			throw new IllegalAccessError("image uri is null");
		}
		
		String[] args = imageUri.split("@_@");
		if (args == null || (args.length != 1 && args.length != 4)) {
			throw new IllegalAccessError("split image uri failed");
		}
		
		String format = null;
		if (args.length != 1) {
			format = args[3];
		}
		return format;
	}

}
