/*
 * Keeps decoded bitmaps in memory by string key and evicts the least recently used ones once their
 * summed byte size passes a limit. The limit starts at a quarter of the VM's maximum heap. put
 * keeps the running total in step with the stored bitmaps and then trims, while get only reads.
 */
package com.netease.mpay.image;

import android.graphics.Bitmap;

import com.netease.mpay.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapMemoryCache {
	private Map<String, Bitmap> cache = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(10, 1.5f, true));//Last argument true for LRU ordering
	private long currentSize = 0;
	private long maxSize = 1000000;

	public BitmapMemoryCache() {
		setMaxSize(Runtime.getRuntime().maxMemory() / 4);
	}

	private void trimToSize() {
		if (currentSize > maxSize) {
			Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();//least recently accessed item will be the first one iterated
			while (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();
				currentSize -= sizeOf(entry.getValue());
				iter.remove();
				// Stops as soon as the total fits, so only as many of the oldest entries as needed
				// are dropped.
				if (currentSize <= maxSize) break;
			}
			Logger.log("Clean cache. New size " + cache.size());
		}
	}

	long sizeOf(Bitmap v) {
		// Size is row stride times height: a 100x50 ARGB_8888 bitmap has 400-byte rows, so it
		// counts as 20000 bytes, and null counts as zero.
		return v == null ? 0 : v.getRowBytes() * v.getHeight();
	}

	public Bitmap get(String key) {
		Bitmap v = null;
		try {
			if (!cache.containsKey(key)) {
				return null;
			}
			v = cache.get(key);
		} catch (NullPointerException ex) {
			Logger.logError(ex);
		}
		return v;
	}

	public void setMaxSize(long value) {
		maxSize = value;
	}

	public void put(String key, Bitmap value) {
		synchronized (cache) {
			try {
				// The replaced bitmap's size is subtracted first so that a key put twice is not
				// counted twice in the total.
				if (cache.containsKey(key)) {
					currentSize -= sizeOf(cache.get(key));
				}
				cache.put(key, value);
				currentSize += sizeOf(value);
				trimToSize();
			} catch (Throwable t) {
				Logger.logError(t);
			}
		}
	}
}
