/*
 * A one-shot slot: set() stores the message and opens the latch. After that, await() returns true
 * at once and both getMessage() and getValue() give the message; before it, they return null.
 */
package com.netease.eplay;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The next message a session reads, once it has come.
 */
public class ResponseFuture {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Object message;

    void set(Object message) {
        this.message = message;
        done.countDown();
    }

    public boolean await(long timeout, TimeUnit unit) {
        try {
            return done.await(timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public Object getMessage() {
        return message;
    }

    public Object getValue() {
        return message;
    }
}
