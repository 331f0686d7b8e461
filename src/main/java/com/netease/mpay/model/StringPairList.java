/*
 * Converts a list of StringPair objects to a byte form and back. Each pair is serialized on its
 * own. The list of those byte arrays is serialized, encoded by AccountUtils.encode, and stored as
 * the string under key "0" of an outer map. fromBytes decodes and deserializes the same layers in
 * the opposite order.
 */
package com.netease.mpay.model;

import com.netease.mpay.Logger;
import com.netease.mpay.data.ByteCodec;
import com.netease.mpay.widget.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StringPairList {
    public ArrayList<StringPair> pairs;

    /**
     * Gives null when the outer map fails the cast or is null, logging a null met along the way.
     * Otherwise the result always has a non-null pairs list.
     */
    public static StringPairList fromBytes(byte[] bytes) {
        StringPairList stringPairList = null;

        HashMap hashMap;

        try {
            hashMap = ByteCodec.castMap((HashMap) ByteCodec.deserialize(bytes), String.class, String.class);
            if (hashMap == null) {
                return stringPairList;
            }
        } catch (ClassCastException e) {
            return stringPairList;
        } catch (NullPointerException e) {
            Logger.log(e);
            return stringPairList;
        }

        stringPairList = new StringPairList();

        ArrayList arrayList = null;
        try {
            // A failed cast of the inner list is ignored, so the result keeps an empty pairs list
            // instead of failing.
            arrayList = ByteCodec.castList((ArrayList) ByteCodec.deserialize(AccountUtils.decode((String) hashMap.remove("0"))), byte[].class);
        } catch (ClassCastException e) {}

        stringPairList.pairs = new ArrayList<StringPair>();
        if (arrayList != null) {
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                byte[] item = (byte[]) iterator.next();
                StringPair stringPair = StringPair.fromBytes(item);
                if (null != stringPair) {
                    stringPairList.pairs.add(stringPair);
                }
            }
        }

        return stringPairList;
    }

    public byte[] toBytes() {
        ArrayList arrayList = new ArrayList();

        if (null != pairs) {
            Iterator iterator = pairs.iterator();
            while (iterator.hasNext()) {
                StringPair stringPair = (StringPair) iterator.next();
                arrayList.add(stringPair.toBytes());
            }
        }

        HashMap hashMap = new HashMap();
        // Encoding the inner list to a string keeps the outer map string-to-string, as the castMap
        // check in fromBytes requires.
        hashMap.put("0", AccountUtils.encode(ByteCodec.serialize(arrayList)));
        return ByteCodec.serialize(hashMap);
    }
}
