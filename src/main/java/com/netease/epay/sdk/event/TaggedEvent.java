/*
 * Event named at construction; its data payload starts null and is assigned afterwards.
 */
package com.netease.epay.sdk.event;

public class TaggedEvent {
    public String name;
    public Object data;

    public TaggedEvent(String name) {
        this.name = name;
    }
}
