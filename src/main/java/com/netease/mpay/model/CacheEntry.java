package com.netease.mpay.model;

import android.content.Context;

import com.netease.mpay.data.ByteCodec;

import java.util.HashMap;

/**
 * One kept entry of a cache (CacheEntryList): its id, whether it was fetched and what was fetched
 * (info, null when there was nothing). It is read back only under the version key it was kept
 * under (the owner it was fetched for), so another owner's entries are dropped.
 */
public class CacheEntry {
    public String id;
    public boolean fetched;
    public String info;
    public String versionKey;

    public static CacheEntry fromBytes(Context context, String versionKey, byte[] bytes) {
        HashMap<String, String> hashMap;
        try {
            hashMap = ByteCodec.castMap((HashMap) ByteCodec.deserialize(bytes), String.class, String.class);
        } catch (ClassCastException e) {
            return null;
        }
        if (versionKey == null || !versionKey.equals(hashMap.get("3"))) {
            return null;
        }
        CacheEntry entry = new CacheEntry();
        entry.id = hashMap.get("0");
        entry.fetched = "1".equals(hashMap.get("1"));
        entry.info = hashMap.get("2");
        entry.versionKey = versionKey;
        return entry;
    }

    public byte[] toBytes() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("0", id);
        hashMap.put("1", fetched ? "1" : "0");
        hashMap.put("2", info);
        hashMap.put("3", versionKey);
        return ByteCodec.serialize(hashMap);
    }
}
