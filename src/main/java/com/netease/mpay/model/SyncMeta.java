/*
 * Holds a sync flag, timestamp and count and stores them through ByteCodec as a string map under
 * keys "0", "1" and "2"; parse reads that map back using the same defaults as the field
 * initializers: false, -1 and 0.
 */
package com.netease.mpay.model;

import com.netease.mpay.data.ByteCodec;

import java.util.HashMap;

public class SyncMeta {

    static final String KEY_FLAG = "0";
    static final String KEY_TIMESTAMP = "1";
    static final String KEY_COUNT = "2";

    public boolean flag = false;

    public long timestamp = -1;
    public long count = 0;

    public static SyncMeta parse(byte[] data) {
        HashMap<String, String> ent;
        try {
            ent = ByteCodec.castMap((HashMap<String, String>) ByteCodec.deserialize(data), String.class, String.class);
        } catch (ClassCastException e) {
            return null;
        }

        SyncMeta ret = new SyncMeta();

        // Only the exact string "1" gives true; any other or missing value gives false.
        String flag = ent.remove(KEY_FLAG);
        ret.flag = (flag != null && flag.equals("1"));

        String timestamp = ent.remove(KEY_TIMESTAMP);
        if (timestamp == null) {
            timestamp = "-1";
        }
        // A value that is not a number makes Long.valueOf throw NumberFormatException, which is
        // not caught here.
        ret.timestamp = Long.valueOf(timestamp);

        String count = ent.remove(KEY_COUNT);
        if (count == null) {
            count = "0";
        }
        ret.count = Long.valueOf(count);

        return ret;
    }

    public byte[] toBytes() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_FLAG, flag ? "1" : "0");
        map.put(KEY_TIMESTAMP, String.valueOf(timestamp));
        map.put(KEY_COUNT, String.valueOf(count));
        return ByteCodec.serialize(map);
    }
}
