package com.netease.eplay;

class GalleryRefreshThread extends Thread {

	final MediaChangeObserver observer;

	GalleryRefreshThread(MediaChangeObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		// Wait until no change for 10 s, but no longer than 60 s after the last refresh
		while (System.currentTimeMillis() - observer.lastChangeTime < 10000) {
			if (System.currentTimeMillis() - observer.lastRefreshTime > 60000) {
				break;
			}
		}

		// refreshIfStale still skips if the gallery refreshed within its own 10 s window.
		observer.gallery.refreshIfStale();
		observer.lastRefreshTime = System.currentTimeMillis();
	}

}
