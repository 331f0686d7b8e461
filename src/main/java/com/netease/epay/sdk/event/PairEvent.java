package com.netease.epay.sdk.event;

public class PairEvent {
    public String key;
    public String value;

    /**
     * Arguments come value first, then key, the reverse of the field order.
     */
    public PairEvent(String value, String key) {
        this.key = key;
        this.value = value;
    }
}
