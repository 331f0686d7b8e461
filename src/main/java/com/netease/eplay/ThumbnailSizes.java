/*
 * Gives the pixel size to request for each thumbnail type: a base size scaled by one
 * screen-dependent factor computed once.
 */
package com.netease.eplay;

import com.netease.eplay.util.LayoutConfig;
import com.netease.eplay.util.Size;

public class ThumbnailSizes {

	private static final Size defaultSize = new Size(100, 100);
	private static final Size largeSize = new Size(500, 500);
	private static final Size mediumSize = new Size(300, 300);
	private static final Size smallSize = new Size(300, 300);
	private static final Size tinySize = new Size(300, 300);
	private static final Size squareSize = new Size(200, 200);
	private static final Size fixedSize = new Size(300, 300);
	private static double densityScale = 0;
	
	/**
	 * Zero marks the factor as not yet computed. The larger of width/1080 and height/1920 picks 1,
	 * 1.5 or 2, e.g. a 1440x2560 screen gives 1.33 and so a factor of 1.5.
	 */
	private static double getDensityScale() {
		if (densityScale == 0) {
			Size screenSize = LayoutConfig.getScreenSize();
			double w = screenSize.getWidth() / 1080.0;
			double h = screenSize.getHeight() / 1920.0;
			
			double ratio = w > h ? w : h;
			if (ratio < 1.3) {
				densityScale = 1;
			} else if (ratio < 1.8) {
				densityScale = 1.5;
			} else {
				densityScale = 2.0;
			}
		}
		return densityScale;
	}
	
	public static Size getSize(int type) {
		Size size = getBaseSize(type);
		if (size == null) {
			return null;
		} else {
			return size.scale(getDensityScale());
		}
	}
	
	/**
	 * Types without a case, such as 10 or 13, have no base size, so getSize returns null for them.
	 */
	private static Size getBaseSize(int type) {
		Size size = null;
		switch(type) {
		case 0:
		case 1:
			size = defaultSize;
			break;
		case 6:
			size = largeSize;
			break;
		case 7:
			size = mediumSize;
			break;
		case 8:
			size = squareSize;
			break;
		case 9:
			size = fixedSize;
			break;
		case 11:
			size = smallSize;
			break;
		case 12:
			size = tinySize;
			break;
		}
		return size;
	}
	
}
