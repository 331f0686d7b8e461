/*
 * Records each media change time and starts a GalleryRefreshThread only when none is alive, so a
 * burst of changes leads to one gallery refresh; that thread reads gallery, lastChangeTime and
 * lastRefreshTime directly.
 */
package com.netease.eplay;

import android.database.ContentObserver;
import android.net.Uri;

class MediaChangeObserver extends ContentObserver {

    ImageGallery gallery;
    private GalleryRefreshThread refreshThread;
    long lastRefreshTime;
    long lastChangeTime;

    @Override
    public void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        lastChangeTime = System.currentTimeMillis();
        if (refreshThread == null || !refreshThread.isAlive()) {
        	refreshThread = new GalleryRefreshThread(this);
            refreshThread.start();
        }
    }

    protected MediaChangeObserver() {
		super(null);
	}
    
}
