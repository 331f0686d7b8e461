package com.netease.eplay;

/**
 * Hears a change of the panel's layout or keyboard: shown or not, and a height.
 */
public interface CompletionListener {
    void onComplete(boolean shown, int height);
}
