/*
 * Wraps runtime permission requests. requestPermissions asks under a random request code and
 * stores the callback in a static SparseArray keyed by that code. Results must be passed to
 * onRequestPermissionsResult, which fires the matching callback once and removes it. hasPermission
 * checks a single permission and reports every permission as held below API 23. clearCallbacks
 * drops all pending callbacks, so results that arrive afterwards are ignored.
 */
package com.netease.eplay.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.netease.eplay.Logger;

import java.util.Random;

public class PermissionHelper {
    /**
     * Maps request codes to PermissionCallback instances; it is created on first need and is null
     * while nothing is pending.
     */
    private static SparseArray callbacks;

    public static void clearCallbacks() {
        if (callbacks != null) {
            callbacks.clear();
            callbacks = null;
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (callbacks != null) {
            PermissionCallback callback = (PermissionCallback) callbacks.get(requestCode);
            if (callback != null) {
                // With empty or mismatched arrays neither callback runs, though the entry is still
                // removed below.
                if (permissions.length == grantResults.length && grantResults.length > 0) {
                    boolean granted = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        // 0 is PackageManager.PERMISSION_GRANTED; one denial makes the whole
                        // request count as denied.
                        if (grantResults[i] == 0) {
                            Logger.log("Permission " + permissions[i] + " is granted");
                        } else {
                            Logger.log("Permission " + permissions[i] + " is denied");
                            granted = false;
                        }
                    }
                    if (granted) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                }
                // The entry is removed whether or not a callback ran, so each code is handled at
                // most once.
                callbacks.remove(requestCode);
            }
        }
    }

    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        if (permission != null) {
            requestPermissions(activity, new String[]{permission}, callback);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // Below API 23, or with no permissions given, nothing is requested and the callback is
        // never called.
        if (activity != null && permissions != null && permissions.length != 0 && Build.VERSION.SDK_INT >= 23) {
            Logger.log("Request permission");
            // random request code, always at least 255
            int code = new Random().nextInt(2147483392) + 255;
            activity.requestPermissions(permissions, code);
            if (callback != null) {
                if (callbacks == null) {
                    callbacks = new SparseArray();
                }
                callbacks.append(code, callback);
            }
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean b = false;
        if (!(context == null || permission == null)) {
            // Returns false for a null context or permission, the result of checkSelfPermission on
            // API 23 and above, and true on older devices.
            if (Build.VERSION.SDK_INT >= 23) {
                if (context.checkSelfPermission(permission) == 0) {
                    return true;
                }
                return b;
            }
            b = true;
        }
        return b;
    }
}
