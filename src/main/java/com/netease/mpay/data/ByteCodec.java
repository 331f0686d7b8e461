package com.netease.mpay.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Turns the stored models into bytes and back (Java serialization), with checked casts. */
public class ByteCodec {

    public static byte[] serialize(Object o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(o);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** Null for null, unreadable or foreign bytes. */
    public static Object deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** The map itself when every key and value has the given types; ClassCastException otherwise. */
    @SuppressWarnings("unchecked")
    public static <K, V> HashMap<K, V> castMap(HashMap map, Class<K> keyType, Class<V> valueType) {
        if (map == null) {
            throw new ClassCastException("null map");
        }
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            keyType.cast(e.getKey());
            valueType.cast(e.getValue());
        }
        return (HashMap<K, V>) map;
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> castList(ArrayList list, Class<T> type) {
        if (list == null) {
            throw new ClassCastException("null list");
        }
        for (Object o : list) {
            type.cast(o);
        }
        return (ArrayList<T>) list;
    }

    /** Bytes sealed for the preference files (EncryptedPrefs) with this device's key; null when they can't be. */
    public static byte[] encode(byte[] data, android.content.Context context) {
        return data == null ? null : com.netease.mpay.AesCrypto.encrypt(data,
                com.netease.mpay.widget.ClientInfoUtils.getCipherKey(context));
    }

    public static byte[] decode(byte[] data, android.content.Context context) {
        return data == null ? null : com.netease.mpay.AesCrypto.decrypt(data,
                com.netease.mpay.widget.ClientInfoUtils.getCipherKey(context));
    }
}
