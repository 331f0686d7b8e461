package com.netease.eplay;

/**
 * Hears a dialog begin and end.
 */
public interface StateListener {
    void onBegin();

    void onEnd();
}
