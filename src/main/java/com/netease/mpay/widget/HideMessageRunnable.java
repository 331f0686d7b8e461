package com.netease.mpay.widget;

import android.view.View;

/** Ends the message showing: the bar fades out (its listener then shows the next one waiting). */
class HideMessageRunnable implements Runnable {
    final MessageBar bar;

    HideMessageRunnable(MessageBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar.alerterWindow.getVisibility() == View.VISIBLE) {
            bar.alerterWindow.startAnimation(bar.fadeOutAnimation);
        }
    }
}
