package com.netease.mpay.store.util;

/** Mobile number checks. */
public class MobileUtil {
    /** Eleven digits, optionally after a "+86" or "86" country code. */
    public static boolean isValid(String mobile) {
        return mobile != null && mobile.matches("(\\+?86)?1\\d{10}");
    }
}
