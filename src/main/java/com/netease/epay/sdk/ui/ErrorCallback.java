/*
 * Callback pair for retrying a failed step or reporting its error message.
 */
package com.netease.epay.sdk.ui;

public interface ErrorCallback {
    public void onRetry();

    public void onError(String msg);
}
