/*
 * Confirm action that OnlyMessageFragment runs instead of its default exit.
 */
package com.netease.epay.sdk.ui;

public interface OnlyMessageCallback {
    void onConfirm();
}
