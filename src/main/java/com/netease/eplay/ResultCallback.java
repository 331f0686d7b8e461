package com.netease.eplay;

/**
 * A page tells its host the title to show for an event type (onError) and when it is done (onResult).
 */
public interface ResultCallback {
    void onError(int eventType, String title);

    void onResult(boolean success);
}
