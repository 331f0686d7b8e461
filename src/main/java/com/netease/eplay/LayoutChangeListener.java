/*
 * Forwards layout completion, with orientation and body height, to ReplyView2.adjustForLayoutMode;
 * ReplyView2 creates it only in landscape.
 */
package com.netease.eplay;

class LayoutChangeListener implements CompletionListener {
    final ReplyView2 postView;

    LayoutChangeListener(ReplyView2 view){
        postView = view;
    }

    @Override
    public void onComplete(boolean isLandscape, int bodyHeight) {
        postView.adjustForLayoutMode(isLandscape, bodyHeight);
    }
}
