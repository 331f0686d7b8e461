/*
 * Touch listener on the login fragment's root view that passes every event to the fragment's
 * gesture detector and returns its result; the true from onDown keeps the rest of the gesture
 * arriving.
 */
package com.netease.mpay.login.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class MobileLoginTouchListener implements View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }

    final MobileLoginFragment2 fragment;

    MobileLoginTouchListener(MobileLoginFragment2 fragment) {
        this.fragment = fragment;
    }
}
