/*
 * Keeps per-feature on/off switches, each with a synced flag, an enabled flag and a version, and
 * stores them as nested string maps. A single switch serializes through ByteCodec into a map under
 * keys "1", "2" and "3". The whole set maps each feature name to those bytes run through
 * AccountUtils.encode, and parse reverses both steps. merge lays incoming switches, such as ones
 * built from server JSON, over the stored ones, keeping the stored synced flag when the incoming
 * version is not newer; disable clears one feature's synced flag.
 */
package com.netease.mpay.model;

import android.text.TextUtils;

import com.netease.mpay.data.ByteCodec;
import com.netease.mpay.widget.AccountUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeatureSwitches {
    public static class FeatureSwitch {
        static final String KEY_SYNCED = "1";
        static final String KEY_ENABLED = "2";
        static final String KEY_VERSION = "3";

        public boolean synced;
        public boolean enabled;
        public long version;

        /**
         * Only a ClassCastException is caught and turned into null. Each flag is true only for the
         * exact string "1", and a missing version reads as 0, not the -1 of the default
         * constructor.
         */
        public static FeatureSwitch parse(byte[] data) {
            HashMap<String, String> ent;
            try {
                ent = ByteCodec.castMap((HashMap<String, String>) ByteCodec.deserialize(data), String.class, String.class);
            } catch (ClassCastException e) {
                return null;
            }

            FeatureSwitch ret = new FeatureSwitch();

            String synced = ent.remove(KEY_SYNCED);
            ret.synced = (synced != null && synced.equals("1"));

            String enabled = ent.remove(KEY_ENABLED);
            ret.enabled = (enabled != null && enabled.equals("1"));

            String version = ent.remove(KEY_VERSION);
            if (version == null) {
                version = "0";
            }
            ret.version = Long.valueOf(version);

            return ret;
        }

        /**
         * Default before any server data: enabled, not synced, version -1. In mergeSwitch an incoming
         * version of 0 or more then keeps its own synced flag.
         */
        public FeatureSwitch(){
            synced = false;
            enabled = true;
            version = -1;
        }

        /**
         * A null object returns before any field is set, leaving false, false and 0, since this
         * constructor does not run the no-argument one; missing JSON keys also give false and 0.
         */
        public FeatureSwitch(JSONObject data){
            if (data == null){
                return;
            }

            this.synced = true;
            this.enabled = data.optBoolean("enabled");
            this.version = data.optLong("version");
        }

        public byte[] toBytes() {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(KEY_SYNCED, synced ? "1" : "0");
            map.put(KEY_ENABLED, enabled ? "1" : "0");
            map.put(KEY_VERSION, String.valueOf(version));
            return ByteCodec.serialize(map);
        }
    }

    public HashMap<String, FeatureSwitch> switches = new HashMap<String, FeatureSwitch>();

    public static FeatureSwitches parse(byte[] data) {
        HashMap<String, String> ent;
        try {
            ent = ByteCodec.castMap((HashMap<String, String>) ByteCodec.deserialize(data), String.class, String.class);
            if (ent == null) {
                return null;
            }
        } catch (ClassCastException e) {
            return null;
        }

        FeatureSwitches ret = new FeatureSwitches();
        for (Map.Entry<String, String> e : ent.entrySet()) {
            // A value that fails to parse is stored as a null switch, which mergeSwitch and
            // toBytes skip.
            ret.switches.put(e.getKey(), FeatureSwitch.parse(AccountUtils.decode(e.getValue())));
        }
        return ret;
    }

    private void mergeSwitch(String feature, FeatureSwitch fs) {
        if (fs == null || TextUtils.isEmpty(feature)) {
            return;
        }

        FeatureSwitch origin = switches.get(feature);
        // Example: with a stored version 5 that is synced and an incoming version 5 that is
        // unsynced, the incoming switch takes synced true; with an incoming version 6 it keeps its
        // own flag. The incoming object itself is stored, not a copy.
        if (origin != null && origin.version >= fs.version) {
            fs.synced = origin.synced;
        }

        switches.put(feature, fs);
    }

    public FeatureSwitch get(String feature) {
        return (switches != null ? switches.get(feature) : null);
    }

    public void merge(FeatureSwitches another) {
        if (switches == null || another == null || another.switches == null) {
            return;
        }

        for (Map.Entry<String, FeatureSwitch> e : another.switches.entrySet()) {
            mergeSwitch(e.getKey(), e.getValue());
        }
    }

    public byte[] toBytes() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (switches != null) {
            for (Map.Entry<String, FeatureSwitch> e : switches.entrySet()) {
                FeatureSwitch fs = e.getValue();
                if (fs != null) {
                    map.put(e.getKey(), AccountUtils.encode(fs.toBytes()));
                }
            }
        }
        return ByteCodec.serialize(map);
    }

    /**
     * Only the synced flag is cleared; enabled is left as is, and an unknown feature is ignored.
     */
    public void disable(String rawJsUrl) {
        FeatureSwitches.FeatureSwitch feature = get(rawJsUrl);
        if (feature != null) {
            feature.synced = false;
        }
    }
}
