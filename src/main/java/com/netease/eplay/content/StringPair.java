/*
 * Key and value string pair, both set by the constructor and left publicly writable.
 */
package com.netease.eplay.content;

public class StringPair {
    public String key;
    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
