package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.sharer.UrlShareContent;
import com.netease.mpay.sharer.WeChatShare;

/**
 * The WebViewClient of the mpay web pages. handleUrl takes the app links a page opens:
 * "mpay://close" ends the page, "mpay://share?.." opens the share screen for its content
 * (UrlShareContent), and links that are not web pages (tel:, mailto:, other apps) open outside.
 */
public class ShareManager extends WebViewClient {
    protected final Activity activity;
    protected final String gameId;
    protected final String userType;
    protected final MpayConfig config;
    protected final UrlHelper urlHelper = new UrlHelper();
    private boolean closed = false;
    /** What the page shares while the share screen is open. */
    UrlShareContent shareContent;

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
        if (url.startsWith("mpay://share")) {
            shareContent = UrlShareContent.fromUrl(url);
            shareContent.load(new ShareLaunchCallback(this, shareContent, Uri.parse(url).getQueryParameter("code")));
            return true;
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

    /** Sends the shared content where the share screen's answer says (101 Weixin chat, 102 Weixin moments); true when sent. */
    public boolean share(int target) {
        return shareContent != null && (target == 101 || target == 102) && new WeChatShare(activity).share(shareContent, target);
    }

    /** The page was closed (or its activity is finishing). */
    public boolean isClosed() {
        return closed || activity.isFinishing();
    }
}
