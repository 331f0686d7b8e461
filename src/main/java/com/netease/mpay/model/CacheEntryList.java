/*
 * Converts a list of CacheEntry objects to a byte form and back. The outer layer is a serialized
 * string map whose key "0" holds one string. AccountUtils.decode turns that string into bytes,
 * which deserialize to a list of per-entry byte arrays, and CacheEntry.fromBytes parses each one
 * using the given context and versionKey. toBytes builds the same two layers in reverse, so both
 * methods must keep the same key and nesting.
 */
package com.netease.mpay.model;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.data.ByteCodec;
import com.netease.mpay.widget.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CacheEntryList {
    public ArrayList<CacheEntry> entries;

    /**
     * Returns null when the outer map can't be read or is null. An inner list that fails the cast
     * still gives an object, with an empty entries list. Entries that CacheEntry.fromBytes turns
     * into null are dropped.
     */
    public static CacheEntryList fromBytes(Context context, String versionKey, byte[] bytes) {
        CacheEntryList cacheEntryList = null;

        HashMap hashMap;

        try {
            hashMap = ByteCodec.castMap((HashMap) ByteCodec.deserialize(bytes), String.class, String.class);
            if (hashMap == null) {
                return cacheEntryList;
            }
        } catch (ClassCastException e) {
            return cacheEntryList;
        } catch (NullPointerException e) {
            // A null met while reading the outer map is logged rather than rethrown, and the
            // caller gets null.
            Logger.log(e);
            return cacheEntryList;
        }

        cacheEntryList = new CacheEntryList();

        ArrayList arrayList = null;
        try {
            arrayList = ByteCodec.castList((ArrayList) ByteCodec.deserialize(AccountUtils.decode((String) hashMap.remove("0"))), byte[].class);
        } catch (ClassCastException e) {}

        cacheEntryList.entries = new ArrayList<CacheEntry>();
        if (arrayList != null) {
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                byte[] item = (byte[]) iterator.next();
                CacheEntry credential = CacheEntry.fromBytes(context, versionKey, item);
                if (null != credential) {
                    cacheEntryList.entries.add(credential);
                }
            }
        }

        return cacheEntryList;
    }

    public byte[] toBytes() {
        ArrayList arrayList = new ArrayList();

        if (null != entries) {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                CacheEntry credential = (CacheEntry) iterator.next();
                arrayList.add(credential.toBytes());
            }
        }

        HashMap hashMap = new HashMap();
        // All entry bytes are serialized together as one list, then encoded to a string so the
        // outer map stays string-to-string and passes the castMap check in fromBytes.
        hashMap.put("0", AccountUtils.encode(ByteCodec.serialize(arrayList)));
        return ByteCodec.serialize(hashMap);
    }
}
