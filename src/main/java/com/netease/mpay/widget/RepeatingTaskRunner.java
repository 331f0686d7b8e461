package com.netease.mpay.widget;

import android.os.Handler;
import android.os.Looper;

/** Runs small checks on the main thread again and again until they expire. */
public class RepeatingTaskRunner {

    /** Starts when constructed: runs its step, then again after getRetryDelay() ms, until isExpired(). */
    public abstract static class Task implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());

        protected Task() {
            handler.post(this);
        }

        @Override
        public final void run() {
            if (isExpired()) {
                return;
            }
            dismissPopup();
            handler.postDelayed(this, getRetryDelay());
        }

        protected abstract long getRetryDelay();

        protected abstract boolean isExpired();

        protected abstract void dismissPopup();
    }
}
