package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient of the mpay web pages. handleUrl takes the app links a page opens:
 * "mpay://close" ends the page, and links that are not web pages (tel:, mailto:, other apps)
 * open outside.
 */
public class ShareManager extends WebViewClient {
    protected final Activity activity;
    protected final String gameId;
    protected final String userType;
    protected final MpayConfig config;
    protected final UrlHelper urlHelper = new UrlHelper();
    private boolean closed = false;

    /** Reads the page links that ask for a login: "mpay://login?user_id=..&session_token=..". */
    public static class UrlHelper {
        public boolean isLoginUrl(String url) {
            return url != null && url.startsWith("mpay://login");
        }

        public String getUserId(String url) {
            return Uri.parse(url).getQueryParameter("user_id");
        }

        public String getSessionToken(String url) {
            return Uri.parse(url).getQueryParameter("session_token");
        }
    }

    public ShareManager(Activity activity, String gameId, String userType, MpayConfig config) {
        this.activity = activity;
        this.gameId = gameId;
        this.userType = userType;
        this.config = config;
    }

    /** True when the link was taken here. */
    public boolean handleUrl(WebView view, String url) {
        if (url == null || urlHelper.isLoginUrl(url)) {
            return false;
        }
        if (url.startsWith("mpay://close")) {
            closed = true;
            activity.finish();
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")
                || url.startsWith("about:") || url.startsWith("javascript:") || RedirectParser.isJsUrl(url)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.log(e);
        }
        return true;
    }

    /** The page was closed (or its activity is finishing). */
    public boolean isClosed() {
        return closed || activity.isFinishing();
    }
}
