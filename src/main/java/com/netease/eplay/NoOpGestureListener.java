/*
 * Supplies the gesture listener that GestureDetector needs for the dialog header. Every callback
 * ignores its event: the boolean ones return false and the void ones do nothing. Only the double
 * tap listener set beside it on the same detector reacts to touches.
 */
package com.netease.eplay;

import android.view.GestureDetector;
import android.view.MotionEvent;

class NoOpGestureListener implements GestureDetector.OnGestureListener
{
    final EplayDialog owner;
    
    NoOpGestureListener (EplayDialog owner)
    {
        this.owner = owner;
    }
    
    @Override
    public boolean onDown (MotionEvent event)
    {
        return false;
    }
    
    @Override
    public boolean onFling (MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
    {
        return false;
    }
    
    @Override
    public void onLongPress (MotionEvent event)
    {
    }
    
    @Override
    public boolean onScroll (MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
    {
        return false;
    }
    
    @Override
    public void onShowPress (MotionEvent event)
    {
    }
    
    @Override
    public boolean onSingleTapUp (MotionEvent event)
    {
        return false;
    }
}
