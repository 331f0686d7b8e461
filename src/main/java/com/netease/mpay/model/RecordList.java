/*
 * Holds an ordered list of key, value, time and tag records and flattens it into one serialized
 * string map. Each field is stored under its field digit followed by the record index. The time is
 * stored as its decimal string and parsed back with Long.valueOf.
 */
package com.netease.mpay.model;

import com.netease.mpay.data.ByteCodec;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordList {
    public static class Record {
        public String key;
        public String value;
        public long time;
        public String tag;
    }

    public ArrayList<Record> records = new ArrayList<Record>();

    public static RecordList fromBytes(byte[] bytes) {
        RecordList recordList = null;

        HashMap hashMap;

        try {
            hashMap = ByteCodec.castMap((HashMap) ByteCodec.deserialize(bytes), String.class, String.class);
        } catch (ClassCastException e) {
            return recordList;
        }

        recordList = new RecordList();
        // The record count is the entry count divided by four. For example, records at indexes 0
        // and 1 give keys 00, 10, 20, 30, 01, 11, 21 and 31, which is eight entries, so size is 2.
        // Entries left over beyond a multiple of four are ignored.
        int size = hashMap.size() / 4;
        int i;
        // keys are the field digit followed by the record index
        for (i = 0; i < size; i++) {
            Record record = new Record();
            record.key = (String) hashMap.remove("0" + i);
            record.value = (String) hashMap.remove("1" + i);
            // A missing or non-numeric time entry makes Long.valueOf throw NumberFormatException,
            // which is not caught here.
            record.time = Long.valueOf((String) hashMap.remove("2" + i));
            record.tag = (String) hashMap.remove("3" + i);
            recordList.records.add(record);
        }

        return recordList;
    }

    public byte[] toBytes() {
        // A null records list gives null bytes rather than an empty serialized map.
        if (null == records) {
            return null;
        } else {
            HashMap hashMap = new HashMap();
            int size = records.size();
            for (int i = 0; i < size; i++) {
                Record record = records.get(i);
                hashMap.put("0" + i, record.key);
                hashMap.put("1" + i, record.value);
                hashMap.put("2" + i, String.valueOf(record.time));
                hashMap.put("3" + i, record.tag);
            }
            return ByteCodec.serialize(hashMap);
        }
    }
}
