package com.netease.mpay.storage;

import android.content.SharedPreferences;

/** The Alipay quota record of a game: how many payments, and their sum, since the last check on the web page. */
public class CacheStore {
    private final SharedPreferences prefs;

    CacheStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static class Record {
        public int count;
        public double amount;
    }

    /** The kept record, or an empty one. */
    public Record getRecord() {
        Record record = new Record();
        record.count = prefs.getInt("alipay_count", 0);
        record.amount = Double.longBitsToDouble(prefs.getLong("alipay_amount", 0L));
        return record;
    }

    public void save(Record record) {
        prefs.edit().putInt("alipay_count", record.count)
                .putLong("alipay_amount", Double.doubleToLongBits(record.amount)).commit();
    }
}
