package com.netease.eplay;

import android.graphics.drawable.Drawable;

import uk.co.senab.photoview.PhotoView;

/**
 * Frees what a preview's PhotoView holds once the preview closes.
 */
public class PhotoViewManager {
    private static final PhotoViewManager instance = new PhotoViewManager();

    public static PhotoViewManager getInstance() {
        return instance;
    }

    public void release(PhotoView photoView) {
        if (photoView != null) {
            photoView.setImageDrawable((Drawable) null);
        }
    }
}
