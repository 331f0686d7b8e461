/*
 * Receives a page's download requests and, unless the activity is finishing, hands only the
 * download URL to the callback's openExternalUrl.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.webkit.DownloadListener;

/** A page's downloads: the file is handed to an external viewer. */
public class DownloadHandler implements DownloadListener {
    public interface Callback {
        void goBackIfPossible();

        void openExternalUrl(String url);
    }

    private final Activity activity;
    private final Callback callback;

    public DownloadHandler(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A download started while the activity is closing is dropped, so nothing new opens over a
        // screen that is going away.
        if (!activity.isFinishing()) {
            callback.openExternalUrl(url);
        }
    }
}
