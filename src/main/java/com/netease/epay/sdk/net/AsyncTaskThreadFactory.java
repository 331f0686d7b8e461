/*
 * Names each new thread "AsyncTask #n"; the atomic counter starts at 1, so concurrent calls still
 * get distinct numbers 1, 2, 3.
 */
package com.netease.epay.sdk.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + threadCounter.getAndIncrement());
    }

}
