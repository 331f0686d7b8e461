package com.netease.mpay.store.model;

import java.io.Serializable;

/** Per-account state kept against the server's clock. */
public class ActionStack implements Serializable {
    private static final long serialVersionUID = 1L;

    public long serverTime;

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
