/*
 * Holds a string value and an enabled flag, both fixed by the package-private constructor; only
 * the value has a getter.
 */
package com.netease.eplay.util;

public final class TaggedValue {
    private final String value;
    private final boolean enabled;

    TaggedValue(String value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    public String getValue() {
        return this.value;
    }
}
