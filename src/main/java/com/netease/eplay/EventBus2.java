package com.netease.eplay;

import de.greenrobot.event.EventBus;

/**
 * Hands out the community's event bus (subscribers receive on onEventMainThread).
 */
public class EventBus2 {
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
