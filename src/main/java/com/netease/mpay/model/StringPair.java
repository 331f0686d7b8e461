/*
 * Stores two strings as a serialized map under keys "0" and "1", which fromBytes reads back into
 * first and second.
 */
package com.netease.mpay.model;

import com.netease.mpay.data.ByteCodec;

import java.util.HashMap;

public class StringPair {
    public String first;
    public String second;

    public static StringPair fromBytes(byte[] bytes) {
        StringPair stringPair = null;

        HashMap hashMap;

        try {
            hashMap = ByteCodec.castMap((HashMap) ByteCodec.deserialize(bytes), String.class, String.class);
        } catch (ClassCastException e) {
            return stringPair;
        }

        // A key missing from the map leaves the matching field null. A map that fails the
        // string-to-string cast gives null.
        stringPair = new StringPair();
        stringPair.first = (String) hashMap.remove("0");
        stringPair.second = (String) hashMap.remove("1");

        return stringPair;
    }

    public byte[] toBytes() {
        HashMap hashMap = new HashMap();
        hashMap.put("0", first);
        hashMap.put("1", second);
        return ByteCodec.serialize(hashMap);
    }
}
