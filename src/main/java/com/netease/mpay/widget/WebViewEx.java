package com.netease.mpay.widget;

import android.app.Activity;
import android.webkit.WebView;

/** The WebView the mpay pages show their bundled pages in; scripts run. */
public class WebViewEx extends WebView {
    public WebViewEx(Activity activity) {
        super(activity);
        getSettings().setJavaScriptEnabled(true);
    }
}
