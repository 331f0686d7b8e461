package com.netease.epay.sdk.event;

public class PairEvent {
    public String key;
    public String value;

    /**
     * Every caller passes the code first, then its message.
     */
    public PairEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
