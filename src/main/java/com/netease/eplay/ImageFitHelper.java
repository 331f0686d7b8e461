/*
 * Computes where to draw an image inside a view so that it keeps its aspect ratio, is never scaled
 * up, and is centred on the axis with spare room. Both public overloads pass their sizes to
 * calcFitRect.
 */
package com.netease.eplay;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class ImageFitHelper {
	
	// imageWidth 图像宽
	// imageHeight 图像高
	// viewWidth 控件宽
	// viewHeight 控件高
	public static Rect computeFitRect(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
		return calcFitRect(imageWidth, imageHeight, viewWidth, viewHeight);
	}
	
	public static Rect computeFitRect(Bitmap image, View view) {
		return calcFitRect(image.getWidth(), image.getHeight(), view.getWidth(), view.getHeight());
	}
	
	private static Rect calcFitRect(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
		// Infinity marks an axis on which the image already fits, so that axis can never be the
		// smaller ratio below.
		double ratio1 = Double.POSITIVE_INFINITY;
		double ratio2 = Double.POSITIVE_INFINITY;
		if (viewWidth < imageWidth) {
			ratio1 = (double)viewWidth / imageWidth;
		}
		
		if (viewHeight < imageHeight) {
			ratio2 = (double)viewHeight / imageHeight;
		}
		
		double drawWidth = 0.0;
		double drawHeight = 0.0;
		if (ratio1 == Double.POSITIVE_INFINITY && ratio2 == Double.POSITIVE_INFINITY) {
			drawWidth = imageWidth;
			drawHeight = imageHeight;
		} else {
			// The smaller ratio is the limiting axis. For example, a 400x200 image in a 100x100
			// view gives ratio1 0.25 and ratio2 0.5, so the image is drawn 100 wide and 50 high.
			if (ratio1 <= ratio2) {
				drawWidth = viewWidth;
				drawHeight = drawWidth * imageHeight / imageWidth;
			} else {
				drawHeight = viewHeight;
				drawWidth = drawHeight * imageWidth / imageHeight;
			}
		}
		
		int drawX = 0;
		int drawY = 0;
		// Centres on the axis that is not filled. In the 100x50 example, drawY is round((100 - 50)
		// / 2) = 25, giving Rect(0, 25, 100, 75).
		if (drawWidth == viewWidth) {
			drawX = 0;			
			drawY = (int)Math.round((viewHeight - drawHeight) / 2);
		} else if (drawHeight == viewHeight) {
			drawX = (int)Math.round((viewWidth - drawWidth) / 2);
			drawY = 0;
		} else {
			drawX = (int)Math.round((viewWidth - drawWidth) / 2);
			drawY = (int)Math.round((viewHeight - drawHeight) / 2);
		}
		
		// Rounded up so that the int cast below does not cut a fractional pixel off the image.
		drawWidth = Math.ceil(drawWidth);
		drawHeight = Math.ceil(drawHeight);
		return new Rect(drawX, drawY, drawX + (int)drawWidth, drawY + (int)drawHeight);
	}
	

}
