/*
 * Stores a URL rule as a serialized string map. The pattern and url have fixed keys, and every
 * other entry is carried through as extras, so it survives a round trip.
 */
package com.netease.mpay.model;

import com.netease.mpay.data.ByteCodec;

import java.util.HashMap;

public class UrlRule {
    public String pattern;
    public String url;
    public HashMap<String, String> extras;

    public static UrlRule fromBytes(byte[] data) {
        UrlRule rule = null;

        HashMap hashMap;

        try {
            hashMap = ByteCodec.castMap((HashMap) ByteCodec.deserialize(data), String.class, String.class);
        } catch (ClassCastException e) {
            return rule;
        }

        rule = new UrlRule();
        rule.pattern = (String) hashMap.remove("pattern");
        rule.url = (String) hashMap.remove("url");

        // whatever is left over is kept as extra attributes
        rule.extras = hashMap;

        return rule;
    }

    public byte[] toBytes() {
        HashMap hashMap = new HashMap();

        // Extras are copied in first so that the pattern and url entries overwrite any extras with
        // the same key names.
        if (null != extras) {
            hashMap.putAll(extras);
        }

        hashMap.put("pattern", pattern);
        hashMap.put("url", url);

        return ByteCodec.serialize(hashMap);
    }
}
