/*
 * Wraps a single token string as a serialized map with one entry under key "0". fromBytes reverses
 * toBytes.
 */
package com.netease.mpay.model;

import com.netease.mpay.data.ByteCodec;

import java.util.HashMap;

public class Token {
    public String token;

    public static Token fromBytes(byte[] bytes) {
        Token credential = null;

        HashMap hashMap;

        try {
            hashMap = ByteCodec.castMap((HashMap) ByteCodec.deserialize(bytes), String.class, String.class);
        } catch (ClassCastException e) {
            return credential;
        }

        // A map without key "0" gives a Token whose token is null. A map that fails the string
        // cast gives null.
        credential = new Token();
        credential.token = (String) hashMap.remove("0");

        return credential;
    }

    public byte[] toBytes() {
        HashMap hashMap = new HashMap();
        hashMap.put("0", token);
        return ByteCodec.serialize(hashMap);
    }
}
