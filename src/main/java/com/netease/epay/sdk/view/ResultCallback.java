package com.netease.epay.sdk.view;

/**
 * Told what a picker chose (tag says which picker).
 */
public interface ResultCallback {
    void onResult(int tag, Object obj);
}
