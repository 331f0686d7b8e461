package com.netease.mpay.widget;

import java.util.HashMap;

/** Keeps objects (callbacks) under long ids, so a screen can be handed an id in its launch Bundle. */
public class ResultHolder<T> {
    private final HashMap<Long, T> items = new HashMap<Long, T>();
    private long nextId = 1;

    /** Keeps the item and returns its id (from 1: callers take 0 and -1 for none). */
    public synchronized long put(T item) {
        long id = nextId++;
        items.put(id, item);
        return id;
    }

    public long add(T item) {
        return put(item);
    }

    public long register(T item) {
        return put(item);
    }

    public synchronized T get(long id) {
        return items.get(id);
    }

    public T lookup(long id) {
        return get(id);
    }

    public T getCallback(long id) {
        return get(id);
    }

    public synchronized T remove(long id) {
        return items.remove(id);
    }

    public synchronized void clear() {
        items.clear();
    }
}
