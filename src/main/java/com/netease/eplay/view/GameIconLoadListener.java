/*
 * Receives image loader events for a game icon. When loading completes, it shows the bitmap as the
 * right-hand compound drawable of the GameInfoView, sized to iconSize and separated from the text
 * by iconPadding. Start, failure and cancellation leave the view unchanged.
 */
package com.netease.eplay.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GameIconLoadListener implements ImageLoadingListener {
	
	final GameInfoView gameInfoView;

	GameIconLoadListener(GameInfoView giv) {
		gameInfoView = giv;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		gameInfoView.setCompoundDrawablePadding(gameInfoView.iconPadding);
		Drawable drawable = new BitmapDrawable(loadedImage);
		// setCompoundDrawables uses the drawable's own bounds, so they must be set or the icon has
		// no size.
		drawable.setBounds(0, 0, gameInfoView.iconSize, gameInfoView.iconSize);
		gameInfoView.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
	
}
