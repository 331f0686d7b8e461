package com.netease.epay.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its DelayCallback on the UI thread after the given number of milliseconds.
 */
public class DelayedTask {
    private final int delayMillis;
    private final DelayCallback callback;

    public DelayedTask(int delayMillis, DelayCallback callback) {
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    public void execute(Void... unused) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onDelayFinished();
            }
        }, delayMillis);
    }
}
