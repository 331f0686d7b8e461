package com.netease.eplay;

/**
 * Hears a connector's life: onActivity is called when a session has ended, onIdle when it was quiet for its idle
 * time.
 */
public interface SessionListener {
    void onStart(Service service);

    void onStop(Service service);

    void onActivity(Session session);

    void onIdle(Session session);
}
