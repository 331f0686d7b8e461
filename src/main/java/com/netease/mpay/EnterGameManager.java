package com.netease.mpay;

import java.util.ArrayList;

/**
 * Process-wide link between the enter-game screen and the game: the game registers (prepare) the
 * operations it supports and its listener; a ticket that comes in waits until a listener is there,
 * then goes to it (launch).
 */
public class EnterGameManager {
    private static EnterGameManager instance;

    private String appId;
    private EnterGameFlow.EnterGameCallback callback;
    private ArrayList<String> ops;
    private EnterGameActivity.LaunchParams pending;

    public static synchronized EnterGameManager getInstance() {
        if (instance == null) {
            instance = new EnterGameManager();
        }
        return instance;
    }

    /** Forgets the registration and any ticket waiting. */
    public synchronized void reset() {
        appId = null;
        callback = null;
        ops = null;
        pending = null;
    }

    /** The game of appId listens for tickets of these operations. */
    public synchronized void prepare(String appId, EnterGameFlow.EnterGameCallback callback, ArrayList<String> ops) {
        this.appId = appId;
        this.callback = callback;
        this.ops = ops;
    }

    /** A ticket came in from the enter-game screen. */
    synchronized void onLaunch(EnterGameActivity.LaunchParams params) {
        pending = params;
        launch();
    }

    /** Hands the waiting ticket (if any) to the listener (if any). */
    public void launch() {
        EnterGameFlow.EnterGameCallback target;
        EnterGameActivity.LaunchParams params;
        synchronized (this) {
            if (pending == null || callback == null) {
                return;
            }
            target = callback;
            params = pending;
            pending = null;
        }
        target.onResult(params);
    }

    public synchronized boolean isActive(String appId) {
        return callback != null && this.appId != null && this.appId.equals(appId);
    }

    public synchronized boolean isOpSupported(String appId, String op) {
        return isActive(appId) && ops != null && ops.contains(op);
    }

    /** Drops the ticket being handled. */
    public synchronized void cancel() {
        pending = null;
    }
}
