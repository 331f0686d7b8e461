package com.netease.mpay.storage.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/** Fetches images (avatars) by URL and keeps them in memory for the process. */
public class BitmapLoader {
    public static final BitmapLoader instance = new BitmapLoader();
    private final HashMap<String, byte[]> cache = new HashMap<String, byte[]>();

    /** The image's bytes, or null when it cannot be fetched. */
    public synchronized byte[] load(Context context, String appId, String url, int width, int height) {
        byte[] data = cache.get(url);
        if (data != null) {
            return data;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            data = out.toByteArray();
            cache.put(url, data);
            return data;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // ---- center: the message list's image loader names it so ----
    public static final BitmapLoader INSTANCE = instance;

    /** The image as a bitmap, or null when it cannot be fetched or read. */
    public android.graphics.Bitmap loadBitmap(Context context, String appId, String url, int width, int height) {
        return com.netease.mpay.widget.AccountUtils.toBitmap(load(context, appId, url, width, height));
    }
}
