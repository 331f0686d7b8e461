/*
 * Forwards the selected page index from the ViewPager to the preview dialog.
 */
package com.netease.eplay;

import android.support.v4.view.ViewPager;

/**
 * Keeps a preview's counter on the page shown.
 */
class PreviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ImagePreviewDialog dialog;

    PreviewPageChangeListener(ImagePreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, as ViewPager reports it.
        dialog.updateCounter(position);
    }
}
