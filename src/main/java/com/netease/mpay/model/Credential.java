/*
 * Stores a username and password as a serialized string map, with the username under key "0" and
 * the password under "1". fromBytes reads the same keys back.
 */
package com.netease.mpay.model;

import com.netease.mpay.data.ByteCodec;

import java.util.HashMap;

public class Credential {
    public String username;
    public String password;

    public static Credential fromBytes(byte[] bytes) {
        Credential credential = null;

        HashMap hashMap;

        try {
            hashMap = ByteCodec.castMap((HashMap) ByteCodec.deserialize(bytes), String.class, String.class);
        } catch (ClassCastException e) {
            return credential;
        }

        // A key missing from the map leaves the matching field null. A map that fails the string
        // cast gives null instead of an object.
        credential = new Credential();
        credential.username = (String) hashMap.remove("0");
        credential.password = (String) hashMap.remove("1");

        return credential;
    }

    public byte[] toBytes() {
        HashMap hashMap = new HashMap();
        hashMap.put("0", username);
        hashMap.put("1", password);
        return ByteCodec.serialize(hashMap);
    }
}
