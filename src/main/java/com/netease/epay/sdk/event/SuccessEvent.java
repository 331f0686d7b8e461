/*
 * Marker event: the only constructor sets finished, so each new instance starts as true.
 */
package com.netease.epay.sdk.event;

public class SuccessEvent {
    public boolean finished = false;

    public SuccessEvent() {
        finished = true;
    }
}
