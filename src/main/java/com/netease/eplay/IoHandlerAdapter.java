package com.netease.eplay;

/**
 * Receives a session's events; every method does nothing until overridden. onOpened is called when the session
 * has been idle.
 */
public class IoHandlerAdapter {
    public void onOpened(Session session, IdleStatus status) {
    }

    public void onMessageReceived(Session session, Object message) {
    }

    public void onError(Session session, Throwable cause) {
    }

    public void onMessageSent(Session session, Object message) {
    }
}
