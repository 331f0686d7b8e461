/*
 * Holds a static flag that is on only when set with exactly 1; it starts out false.
 */
package com.netease.eplay;

public class FeatureSwitch {
    private static boolean enabled;

    public static void setEnabled(int value) {
        enabled = (value == 1);
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
