/*
 * Hosts the e-card payment screen. onCreate reads the order, game and card fields from the
 * launching intent; when the card serial, password and a registered payment callback are all
 * present, it inflates the layout and sets up a WebView. The WebView first shows a bundled loading
 * page, and when that page finishes, the web client posts a short delayed load of the payment URL.
 * Every started or overridden URL goes through handleUrl, which either lets the RedirectParser
 * controller consume it or records in the shared pageState whether the page is the loading page or
 * an action page. Back and up navigation go through the controller's back flag, the WebView
 * history and an exit confirmation.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.util.ArrayList;

public class EcardPayActivity extends BaseActivity {

    /**
     * Set in onPreCreate before the base step runs, then read again in onCreate; initTitle and
     * confirmExit take their strings from it.
     */
    private Resources resources;

    private String orderId;
    private String gameId;
    private MpayConfig config;
    private String userName;
    private String cardNumber;

    /**
     * Both must be non-null, or onCreate ends the flow through the controller without building the
     * page.
     */
    private String cardSerial, cardPassword;

    /**
     * Passed into every StatsEvent that handleUrl creates.
     */
    private String extraData;

    /**
     * Web client that drives the two-page flow: it keeps the outer pageState, schedules the
     * one-time switch from the loading page to the payment URL, and clears history once an action
     * page has finished.
     */
    class EcardWebViewClient extends WebViewClient {

        /**
         * Set once the delayed reload is posted, so later finishes of the loading page don't post
         * a second one.
         */
        private boolean reloadScheduled;

        /**
         * Makes history clear only on the first finished action page, so Back from that page
         * reaches the exit confirmation instead of the bundled loading page.
         */
        private boolean historyCleared;
        /**
         * Payment URL with its query already appended; DelayedReloadTask loads it.
         */
        String initialUrl;

        public EcardWebViewClient(String initialUrl) {
            this.initialUrl = initialUrl;

            // Writes the activity's pageState; the first page the WebView loads is the bundled
            // loading page, so the state starts there.
            pageState = PAGE_LOADING;

            historyCleared = false;
            reloadScheduled = false;
        }

        @Override
        public void onPageStarted(WebView view, String url,
                Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Callbacks can still arrive while the activity is closing; they are ignored then.
            if (activity.isFinishing()) {
                return;
            }

            Logger.debug("URL:onPageStarted: " + url);

            // A URL the controller consumed, or a return to the loading page after leaving it,
            // stops this load.
            if (handleUrl(view, url)) {
                view.stopLoading();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {

            // Returning true tells WebView not to load the URL itself; while the activity is
            // finishing, false is returned and the load goes ahead.
            boolean handled = false;

            if (activity.isFinishing()) {
                return handled;
            }

            Logger.debug("URL:Override: " + url);

            handled = handleUrl(view, url);


            return handled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // URLs the parser reports as script URLs leave the page state and reload logic
            // untouched.
            if (RedirectParser.isJsUrl(url)) {
                return;
            }

            if (pageState == PAGE_ACTION ) {

                if (!historyCleared) {
                    view.clearHistory();
                    historyCleared = true;
                }

            }

            // Only the loading page triggers the payment load. For example, the first finish of
            // the loading page posts DelayedReloadTask with a 33 ms delay on a Handler bound to
            // this thread's looper, and the flag stops later finishes from posting again.
            if (!activity.isFinishing() && pageState == PAGE_LOADING) {
                if (!reloadScheduled) {
                    Handler reloadHandler = new Handler();
                    reloadHandler.postDelayed(new DelayedReloadTask(this, view), 33);
                    reloadScheduled = true;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (activity.isFinishing()) {
                return;
            }

            // Unless the activity is closing, load errors go to the shared pay error display with
            // the failing URL.
            WebViewErrors.showPayWebError(activity, view, errorCode, description, failingUrl);
        }

        /**
         * Returns true when the current load should be cancelled. The URL is first offered to the
         * controller with a pay_ecard stats event; if the controller does not consume it, the URL
         * is classed as the loading page by exact match, or otherwise as an action page. Example:
         * with pageState at PAGE_ACTION, a navigation to the loading page calls finishByState and
         * returns true while pageState stays PAGE_ACTION; any other URL just updates pageState and
         * returns false.
         */
        private boolean handleUrl(WebView webView, String url) {
            Integer newState = null;

            boolean cancelLoading = false;

            // Re-enabled before every dispatch; handleBackPress ignores Back whenever this flag is
            // off.
            controller.setBackEnabled(true);

            if (controller.dispatchUrl(url, new RedirectParser.StatsEvent("pay_ecard", extraData))) {
                cancelLoading = true;
            } else {
                if (url.equals("file:///android_asset/netease_mpay/loading.html")) {
                    newState = PAGE_LOADING;
                } else {
                    newState = PAGE_ACTION;
                }

                // returning to the loading page after it was left ends the payment flow
                if (newState == PAGE_LOADING && pageState != PAGE_LOADING) {
                    controller.finishByState();
                    cancelLoading = true;
                } else {
                    pageState = newState;
                }
            }

            return cancelLoading;
        }

    }

    private WebView webView;

    /**
     * Package-visible so ExitConfirmListener can end the flow through it; it is created in
     * onCreate before any check, so every failure path can call finishByState.
     */
    RedirectParser controller;

    public EcardPayActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Shared between the web client and this class and holds PAGE_LOADING or PAGE_ACTION;
     * handleUrl never moves it from PAGE_ACTION back to PAGE_LOADING.
     */
    private int pageState;
    private static final int PAGE_LOADING = 1;
    private static final int PAGE_ACTION = 2;

    private void initTitle() {
        super.setTitle(resources.getString(com.netease.mpay.widget.R.string.netease_mpay__ecard_title));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        // Values go in with empty keys in a fixed order: serial, password, card number, two blank
        // entries, then the version code and name when the package lookup succeeds.
        ArrayList<com.netease.mpay.widget.KeyValueItem> kvs = new ArrayList<com.netease.mpay.widget.KeyValueItem>();

        kvs.add(new com.netease.mpay.widget.KeyValueItem("", cardSerial));
        kvs.add(new com.netease.mpay.widget.KeyValueItem("", cardPassword));
        kvs.add(new com.netease.mpay.widget.KeyValueItem("", cardNumber));
        kvs.add(new com.netease.mpay.widget.KeyValueItem("", ""));
        kvs.add(new com.netease.mpay.widget.KeyValueItem("", ""));

        // If the package lookup throws, the two version entries are left out and the URL is still
        // built.
        try {
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            kvs.add(new com.netease.mpay.widget.KeyValueItem("", String.valueOf(pinfo.versionCode)));
            kvs.add(new com.netease.mpay.widget.KeyValueItem("", String.valueOf(pinfo.versionName)));
        } catch (Exception ignored) {
        }

        String initialPayUrl = AppConstants2.serviceUrl + "/games/" + gameId +
                "/orders/"
                + orderId
                + "/payments";

        String fullUrl;

        // The separator depends on whether the base URL already carries a query; for example, a
        // base ending in /payments with no query gets ? followed by the built query.
        if (Uri.parse(initialPayUrl).getQuery() == null) {
            fullUrl = initialPayUrl + "?" + com.netease.mpay.widget.AccountUtils.buildQuery(kvs);
        } else {
            fullUrl = initialPayUrl + "&" + com.netease.mpay.widget.AccountUtils.buildQuery(kvs);
        }

        webView = (WebView) activity.findViewById(com.netease.mpay.widget.R.id.netease_mpay__content);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.getSettings().setJavaScriptEnabled(true);

        // The client holds the full payment URL, but the loading page below is loaded first; the
        // client switches to the payment URL once that page finishes.
        webView.setWebViewClient(new EcardWebViewClient(fullUrl));
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // The app cache lives in a subdirectory of the application cache dir named after this
        // class's package, capped at 16 * 1024 * 1024 = 16777216 bytes.
        String cachePath = new File(activity.getApplicationContext().getCacheDir(), this
                .getClass().getPackage().getName())
                .getAbsolutePath();

        webView.getSettings().setAppCacheMaxSize(16 * 1024 * 1024);
        webView.getSettings().setAppCachePath(cachePath);
        webView.getSettings().setAppCacheEnabled(true);

        // Must be the exact string that handleUrl compares against; otherwise this page would be
        // classed as an action page and the delayed reload would never be scheduled.
        webView.loadUrl("file:///android_asset/netease_mpay/loading.html");

    }

    /**
     * Back does nothing while the controller has back disabled; otherwise it steps back through
     * WebView history, and when no history is left it asks whether to exit.
     */
    private void handleBackPress() {

        if (controller.isBackEnabled()) {

            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                confirmExit();
            }

        }
    }

    /**
     * Before the controller is ready, the flow ends at once; after that, a dialog asks first,
     * where confirm ends the flow through ExitConfirmListener and continue only dismisses.
     */
    private void confirmExit() {

        if (!controller.isReady()) {
            controller.finishByState();
        } else if (!activity.isFinishing()) {
            new com.netease.mpay.widget.DialogHelper(activity)
                    .showConfirm(resources.getString(com.netease.mpay.widget.R.string.netease_mpay__mpay_return_game),
                            resources.getString(com.netease.mpay.widget.R.string.netease_mpay__mpay_confirm_return_game),
                            new ExitConfirmListener(this),
                            resources.getString(com.netease.mpay.widget.R.string.netease_mpay__mpay_continue),
                            new ExitCancelListener(this), true
                    );
        }
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        resources = activity.getResources();

        super.onPreCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = activity.getIntent();

        // Extras are read by fixed keys set by the launching code; the screen orientation is
        // applied only when a config was passed.
        config = (MpayConfig) intent.getSerializableExtra("10");
        if (config != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        }

        orderId = intent.getStringExtra("0");

        gameId = intent.getStringExtra("5");
        userName = intent.getStringExtra("user_type");
        cardNumber = intent.getStringExtra("4");
        extraData = intent.getStringExtra("19");
        cardSerial = intent.getStringExtra("1");
        cardPassword = intent.getStringExtra("3");

        // Created before the checks below so that each failure path can end the flow through it.
        controller = new RedirectParser(activity, gameId, userName);

        if (cardSerial == null || cardPassword == null) {
            controller.finishByState();
        } else {

            // The page is built only when a callback id was passed and the registry still holds a
            // callback for it; otherwise the flow ends without showing the page.
            long callbackId = intent.getLongExtra("6", -1L);
            PaymentCallback callback = PaymentCallbackRegistry.get(callbackId);

            if (callbackId != -1L && callback != null) {

                activity.setContentView(com.netease.mpay.widget.R.layout.netease_mpay__channel_ecard);

                com.netease.mpay.widget.ActivityUtils.setupWindow(activity);

                resources = activity.getResources();

                initTitle();
                setupWebView();
            } else {
                controller.finishByState();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();

        // Up navigation skips WebView history and goes straight to the exit confirmation.
        confirmExit();

        return true;
    }

    @Override
    public boolean onBackPressed() {

        handleBackPress();

        // Reports Back as consumed whatever handleBackPress did, including when back is disabled.
        return true;
    }
}
