/*
 * Receives the result of a PermissionHelper request: onGranted when all asked permissions were
 * granted, onDenied when any was refused.
 */
package com.netease.eplay.util;

public interface PermissionCallback {
    void onDenied();

    void onGranted();
}
