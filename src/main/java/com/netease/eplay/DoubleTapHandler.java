/*
 * Reacts to a double tap on the dialog header by scrolling the current post list back to its top.
 * Which list it targets depends on the page type last stored in the dialog's eventType.
 */
package com.netease.eplay;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class DoubleTapHandler implements GestureDetector.OnDoubleTapListener
{
    final EplayDialog owner;
    
    DoubleTapHandler (EplayDialog owner)
    {
        this.owner = owner;
    }
    
    @Override
    public boolean onDoubleTap (MotionEvent event)
    {
        // Type 20 expects a PostListView and type 50 a GlobalPostListView; if the current page is
        // not of that class, nothing happens.
        if (owner.eventType == 20) {
            View page = PageRouter.currentPage();
            if (page instanceof PostListView) {
                ((PostListView)page).scrollToTop();
            }
        } else if (owner.eventType == 50) {
            View page = PageRouter.currentPage();
            if (page instanceof GlobalPostListView) {
                ((GlobalPostListView)page).scrollToTop();
            }
        }
        // The double tap counts as handled even when no list was scrolled.
        return true;
    }
    
    @Override
    public boolean onDoubleTapEvent (MotionEvent event)
    {
        return false;
    }
    
    @Override
    public boolean onSingleTapConfirmed (MotionEvent event)
    {
        return false;
    }
}
