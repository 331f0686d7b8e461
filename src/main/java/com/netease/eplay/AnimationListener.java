/*
 * Callback interface through which an AnimationSet reports that it started, repeated, ended or was
 * cancelled.
 */
package com.netease.eplay;

public interface AnimationListener {
    void onAnimationCancel(AnimationSet animationSet);

    void onAnimationEnd(AnimationSet animationSet);

    void onAnimationRepeat(AnimationSet animationSet);

    void onAnimationStart(AnimationSet animationSet);
}
