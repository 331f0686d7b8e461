package com.netease.epay.sdk.util;

/**
 * Run on the UI thread once a DelayedTask's delay has passed.
 */
public interface DelayCallback {
    void onDelayFinished();
}
