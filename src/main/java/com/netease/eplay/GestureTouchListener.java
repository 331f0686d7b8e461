/*
 * Forwards every touch on the dialog header to its GestureDetector, so the double tap listener can
 * see the full touch sequence. It returns the detector's result as the touch result.
 */
package com.netease.eplay;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener
{
    final EplayDialog owner;
    final GestureDetector detector;
    
    GestureTouchListener (EplayDialog owner, GestureDetector detector)
    {
        this.owner = owner;
        this.detector = detector;
    }
    
    @Override
    public boolean onTouch (View view, MotionEvent motionEvent)
    {
        return detector.onTouchEvent(motionEvent);
    }
}
