/*
 * Runs when MessageBar's fade-out ends. It shows the next queued message if there is one;
 * otherwise it clears the current message, hides the window, and clears showing so that the next
 * message is displayed directly instead of queued.
 */
package com.netease.mpay.widget;

import android.view.View;
import android.view.animation.Animation;

class MessageAnimationListener implements Animation.AnimationListener {
    final MessageBar messageBar;

    MessageAnimationListener(MessageBar messageBar) {
        this.messageBar = messageBar;
    }

    public void onAnimationEnd(Animation animation) {
        // poll returns null on an empty queue, which selects the hide branch.
        MessageBar.Message message = messageBar.messageQueue.poll();
        if(message != null){
            messageBar.showMessage(message);
        } else {
            messageBar.currentMessage = null;
            messageBar.alerterWindow.setVisibility(View.GONE);
            messageBar.showing = false;
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}
