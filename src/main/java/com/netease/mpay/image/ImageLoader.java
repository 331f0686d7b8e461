/*
 * Fills ImageViews with images by url. display serves a cache hit at once, or else shows a
 * placeholder and queues a load on a five-thread pool. The load fetches through BitmapLoader, or
 * decodes the placeholder resource when the url is empty, then caches the result and posts the
 * view update through the handler. Each request tags its view with its url, and a request whose
 * view tag no longer matches is dropped at every stage, so a reused view never shows an older
 * image. loadBitmap is a blocking variant that returns the bitmap instead of showing it.
 */
package com.netease.mpay.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.netease.mpay.Logger;
import com.netease.mpay.storage.cache.BitmapLoader;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private BitmapMemoryCache memoryCache;
    private Map<ImageView, String> viewUrls;
    private ExecutorService executor;
    /**
     * The Handler binds to the looper of the thread that constructs the loader, and
     * ImageDisplayTask runs there.
     */
    private Handler handler;
    /**
     * Cache key used in place of a null or empty url; requests with this key decode
     * placeholderResId instead of calling BitmapLoader.
     */
    private final String placeholderKey = "mpay-stub";
    private final int placeholderResId;
    private final int width;
    private final int height;

    private Context context;
    private String appId;

    private class ImageRequest {
        public String url;

        public ImageRequest(String url, ImageView view) {
            this.url = url;
            this.view = view;
            // Tagging makes this request the latest one for the view, and a later request retags
            // it and so makes this one stale.
            view.setTag(url);
        }

        public ImageView view;

        public boolean isPlaceholder() {
            return this.url.equals(placeholderKey);
        }

        /**
         * True when the view's tag differs from this url, and also when reading the tag throws,
         * for example on a non-String tag.
         */
        public boolean isViewRecycled() {
            boolean rtn = true;
            try {
                String tagUrl = (String) this.view.getTag();
                rtn = !this.url.equals(tagUrl);
            } catch (Exception e) {
                Logger.logError(e);
            }
            return rtn;
        }
    }

    public ImageLoader(Context context, String appId, int placeholderResId) {
        // Defaults to a 70 by 70 target size, which is passed on to BitmapLoader.
        this(context, appId, placeholderResId, 70, 70);
    }

    public ImageLoader(Context context, String appId, int placeholderResId,
                       int width, int height) {
        this.placeholderResId = placeholderResId;
        this.width = width;
        this.height = height;
        this.context = context;
        this.appId = appId;
        memoryCache = new BitmapMemoryCache();
        viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        executor = Executors.newFixedThreadPool(5);
        handler = new Handler();
    }

    private String normalizeKey(String key) {
        if (key == null || key.equals("")) {
            return placeholderKey;
        }
        return key;
    }

    private void submitLoad(String url, ImageView view) {
        ImageRequest p = new ImageRequest(url, view);
        executor.submit(new ImageLoadTask(p));
    }

    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        url = normalizeKey(url);
        // Order is memory cache, then BitmapLoader, then the placeholder resource if the loader
        // returns null; the bitmap found here is not written to the cache.
        bitmap = this.memoryCache.get(url);
        if (bitmap == null) {
            bitmap = BitmapLoader.INSTANCE.loadBitmap(context, appId, url, width, height);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), this.placeholderResId);
            }
        }
        return bitmap;
    }

    public void display(String url, ImageView view) {
        url = normalizeKey(url);
        viewUrls.put(view, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            // The view is tagged on a cache hit too, so any pending load for an older url on this
            // view becomes stale.
            view.setTag(url);
            view.setImageBitmap(bitmap);
        } else {
            // The loaded bitmap arrives later through the handler and replaces the placeholder set
            // on the next line.
            submitLoad(url, view);
            view.setImageResource(placeholderResId);
        }
    }

    // A request is stale once its view has been tagged with another url.
    boolean isStale(ImageRequest request) {
        return request == null || request.isViewRecycled();
    }

    class ImageLoadTask implements Runnable {
        ImageRequest request;

        ImageLoadTask(ImageRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            try {
                // Checked before the slow load so that views already reused for another url skip
                // the work.
                if (isStale(request)) {
                    return;
                }
                Bitmap bmp = null;
                if (request.isPlaceholder()) {
                    bmp = BitmapFactory.decodeResource(context.getResources(), placeholderResId);
                } else {
                    bmp = BitmapLoader.INSTANCE.loadBitmap(context, appId, request.url, width, height);
                }

                // Cached even if the view has moved on, so later displays of this url hit the
                // cache; a null result is stored too, but get then returns null, which reads as a
                // miss.
                memoryCache.put(request.url, bmp);
                // Checked again because the view may have been rebound while the load was running.
                if (isStale(request)) {
                    return;
                }
                ImageDisplayTask bd = new ImageDisplayTask(bmp, request);

                // The view is updated on the handler's thread, not on this pool thread.
                handler.post(bd);
            } catch (Throwable t) {
                Logger.logError(t);
            }
        }
    }


    class ImageDisplayTask implements Runnable {
        Bitmap bitmap;
        ImageRequest request;

        public ImageDisplayTask(Bitmap b, ImageRequest request) {
            bitmap = b;
            this.request = request;
        }

        @Override
        public void run() {
            // Final check on the handler side, since the view can be rebound between posting and
            // running.
            if (isStale(request)) {
                return;
            }
            if (bitmap != null) {
                this.request.view.setImageBitmap(bitmap);
            } else {
                this.request.view.setImageResource(placeholderResId);
            }
        }
    }
}
