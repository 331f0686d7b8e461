/*
 * Thin wrappers over android.util.Log that write only while SdkConfig.isLogEnable is true, and do
 * nothing otherwise. The flag is read on every call, so changing it takes effect for the next
 * message. Overloads without a tag log under "epaySdk". d(Object, String) uses the caller's class
 * as the tag. The two-argument d and i are private and are reached only through the public
 * overloads that supply the tag.
 */
package com.netease.epay.sdk.util;

import android.util.Log;

import com.netease.epay.sdk.core.SdkConfig;

public class LogUtil {
    /**
     * Tag used by the overloads that take only a message.
     */
    private static String defaultTag = "epaySdk";

    /************************************************** debug *****************************************************/

    public static void d(Object obj, String message) {
        // The tag is the canonical class name of obj. For anonymous or local classes
        // getCanonicalName returns null, and a null obj throws NullPointerException before the
        // flag is checked.
        d(obj.getClass().getCanonicalName(), message);
    }

    public static void d(String message) {
        d(defaultTag, message);
    }

    private static void d(String tag, String message) {
        if (SdkConfig.isLogEnable) {
            Log.d(tag, message);
        }
    }

    /**
     * Public form that also passes a Throwable, so its stack trace is written with the message.
     */
    public static void d(String tag, String message, Throwable t) {
        if (SdkConfig.isLogEnable) {
            Log.d(tag, message, t);
        }
    }

    /************************************************** error *****************************************************/
    public static void e(String message) {
        e(defaultTag, message);
    }

    /**
     * Unlike d and i, the tagged error form is public, so callers can choose their own tag.
     */
    public static void e(String tag, String message) {
        if (SdkConfig.isLogEnable) {
            Log.e(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable t) {
        if (SdkConfig.isLogEnable) {
            Log.e(tag, message, t);
        }
    }

    /************************************************** info *****************************************************/
    public static void i(String message) {
        i(defaultTag, message);
    }

    private static void i(String tag, String message) {
        if (SdkConfig.isLogEnable) {
            Log.i(tag, message);
        }
    }

    public static void i(String tag, String message, Throwable t) {
        if (SdkConfig.isLogEnable) {
            Log.i(tag, message, t);

        }
    }

    /************************************************** verbose *****************************************************/

    public static void v(String tag, String message) {
        if (SdkConfig.isLogEnable) {
            Log.v(tag, message);
        }
    }

    public static void v(String tag, String message, Throwable t) {
        if (SdkConfig.isLogEnable) {
            Log.v(tag, message, t);
        }
    }

    /************************************************** warn *****************************************************/

    public static void w(String tag, String message) {
        if (SdkConfig.isLogEnable) {
            Log.w(tag, message);

        }
    }

    public static void w(String tag, String message, Throwable t) {
        if (SdkConfig.isLogEnable) {
            Log.w(tag, message, t);

        }
    }
}
