/*
 * Runs one payment: onCreate reads the order details from the launching intent and starts a
 * payment activity, picking the screen and request code by channel and by the extra "17" flag.
 * When that activity returns result code 5 for request codes 0 to 4, onActivityResult binds the
 * result WebView and sets resultShown, and the next onResume calls loadPayPage. loadPayPage shows
 * a bundled loading page, and PayWebViewClient then uses PageLoadRunnable to replace it with the
 * server page built by buildResultUrl. Every URL the view opens goes through RedirectParser, which
 * can consume it or end the flow via finishByState; any other result code finishes at once.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.KeyValueItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PayResultFragment extends BaseActivity {
    /**
     * Read from intent extra "0"; when overrideFlag is true, it is replaced by extra "0" of the
     * payment result, so the result URL uses the returned order.
     */
    String orderId;
    /**
     * Stays null until onActivityResult sees result code 5 for request codes 0 to 4, and it must
     * be bound before loadPayPage or PageLoadRunnable runs.
     */
    WebView resultView;
    String gameId;
    private String userType;
    String serverId;
    String roleName;
    private Resources resources;
    private RedirectParser resultController;
    private ErrorDialogHelper callbackHandler;
    private MpayConfig config;
    /**
     * Set in onActivityResult and read in onResume, which then calls loadPayPage; nothing clears
     * it afterwards, so every later resume reloads the loading page.
     */
    private boolean resultShown;
    /**
     * True once loadPayPage has run; until then onBackPressed ignores back presses.
     */
    private boolean loadingPageShown;
    /**
     * Read from intent extra "17"; it selects the recharge screens in onCreate and the
     * prepay_result stats label in handleUrl.
     */
    private boolean overrideFlag = false;
    private String payParam;

    public PayResultFragment(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The URL is serviceUrl + "/games/g1/orders/o9.html?" for gameId g1 and orderId o9, followed
     * by AccountUtils.buildQuery over serverId, roleName, an empty value and the app's versionCode
     * and versionName.
     */
    final String buildResultUrl(String gameId, String orderId, String serverId, String roleName) {
        List<KeyValueItem> customItems = new ArrayList();
        customItems.add(new KeyValueItem("", serverId));
        customItems.add(new KeyValueItem("", roleName));
        customItems.add(new KeyValueItem("", ""));
        // If the package lookup throws, both version items are left out and the query holds only
        // the first three items.
        try {
            PackageInfo info = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            customItems.add(new KeyValueItem("", String.valueOf(info.versionCode)));
            customItems.add(new KeyValueItem("", String.valueOf(info.versionName)));
        } catch (Exception e) {
        }
        return AppConstants2.serviceUrl + "/games/" + gameId + "/orders/" + orderId + ".html?" + AccountUtils.buildQuery(customItems);
    }

    private void setLoaderTitle() {
        super.setTitle(this.resources.getString(R.string.netease_mpay__pay_loader_title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Extras are read before resultCode is checked, so a call that finishes still updates
        // orderId and payParam; payParam becomes null when the returned intent has no extra "19".
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (this.overrideFlag) {
                orderId = data.getStringExtra("0");
            }
            payParam = data.getStringExtra("19");
        }
        // Any result code other than 5 passes the code and data to the caller and finishes; code 5
        // with request codes 0 to 4 only binds the WebView and leaves the page load to the next
        // onResume.
        if (resultCode != 5) {
            this.activity.setResult(resultCode, data);
            this.activity.finish();
        } else if (requestCode == 0 || requestCode == 1 || requestCode == 4 || requestCode == 2 || requestCode == 3) {
            this.resultView = (WebView) this.activity.findViewById(R.id.netease_mpay__pay_result);
            this.resultShown = true;
        }
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        this.resources = this.activity.getResources();
        super.onPreCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.callbackHandler = new ErrorDialogHelper(this.activity);
        // Both flags start false, so onResume and onBackPressed do nothing until a payment result
        // arrives.
        this.resultShown = false;
        this.loadingPageShown = false;
        Intent intent = this.activity.getIntent();
        this.config = (MpayConfig) intent.getSerializableExtra("10");
        // The config is optional; without it the screen orientation is left unchanged.
        if (this.config != null) {
            ScreenNetworkUtils.setScreenOrientation(this.activity, this.config.mScreenOrientation);
        }
        String paymentChannel = intent.getStringExtra("4");
        this.gameId = intent.getStringExtra("5");
        this.userType = intent.getStringExtra("user_type");
        this.serverId = intent.getStringExtra("1");
        this.roleName = intent.getStringExtra("3");
        this.orderId = intent.getStringExtra("0");
        this.overrideFlag = intent.getBooleanExtra("17", false);
        this.payParam = intent.getStringExtra("19");
        Bundle args = intent.getExtras();
        Intent payIntent;
        // With overrideFlag, mcard goes to recharge_mcard (request 2) and any other channel to
        // recharge_currency_select (3); otherwise epay, mcard and weixinpay use 0, 1 and 4, alipay
        // and uppay share 5, and a channel that matches nothing launches no activity.
        if (this.overrideFlag) {
            if (paymentChannel.equals("mcard")) {
                payIntent = MpayActivity.getLaunchIntent(this.activity, "recharge_mcard", args);
                this.activity.startActivityForResult(payIntent, 2);
            } else {
                payIntent = MpayActivity.getLaunchIntent(this.activity, "recharge_currency_select", args);
                this.activity.startActivityForResult(payIntent, 3);
            }
        } else if (paymentChannel.equals("epay")) {
            payIntent = MpayActivity.getLaunchIntent(this.activity, "epay", args);
            this.activity.startActivityForResult(payIntent, 0);
        } else if (paymentChannel.equals("mcard")) {
            payIntent = MpayActivity.getLaunchIntent(this.activity, "mcard", args);
            this.activity.startActivityForResult(payIntent, 1);
        } else if (paymentChannel.equals("weixinpay")) {
            payIntent = MpayActivity.getLaunchIntent(this.activity, "weixinpay", args);
            this.activity.startActivityForResult(payIntent, 4);
        } else if (paymentChannel.equals("alipay") || paymentChannel.equals("uppay")) {
            payIntent = MpayActivity.getLaunchIntent(this.activity, paymentChannel, args);
            // Request code 5 is not in the list onActivityResult accepts for binding the WebView,
            // so for alipay and uppay a result code of 5 leaves resultShown false.
            this.activity.startActivityForResult(payIntent, 5);
        }
        this.resultController = new RedirectParser(this.activity, this.gameId, this.userType);
        // The parser starts with back disabled, and handleUrl and loadPayPage disable it again, so
        // onBackPressed acts only while isBackEnabled reports true.
        this.resultController.setBackEnabled(false);
        this.activity.setContentView(R.layout.netease_mpay__pay_result);
        this.resources = this.activity.getResources();
        setLoaderTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.resultShown) {
            loadPayPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Loading about:blank stops the current page before the base class tears down; resultView
        // is null if no payment result arrived.
        if (this.resultView != null) {
            this.resultView.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, so back never reaches the default handling; it steps back in the
        // WebView history or, at the start of the history, ends the flow via finishByState.
        if (this.loadingPageShown && this.resultController.isBackEnabled()) {
            if (this.resultView.canGoBack()) {
                this.resultView.goBack();
            } else {
                this.resultController.finishByState();
            }
        }
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        // Up navigation ends the flow through finishByState, whatever the back-enabled state or
        // the WebView history.
        this.resultController.finishByState();
        return true;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void loadPayPage() {
        this.resultController.setBackEnabled(false);
        this.resultView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.resultView.getSettings().setJavaScriptEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT, and scroll bar style 0 is
        // View.SCROLLBARS_INSIDE_OVERLAY.
        this.resultView.getSettings().setCacheMode(-1);
        this.resultView.setScrollBarStyle(0);
        // The application cache sits in a folder named after this class's package under the app
        // cache directory, and its size is limited to 16777216 bytes.
        String cachePath = new File(this.activity.getApplicationContext().getCacheDir(), getClass().getPackage().getName()).getAbsolutePath();
        this.resultView.getSettings().setAppCacheMaxSize(16777216);
        this.resultView.getSettings().setAppCachePath(cachePath);
        this.resultView.getSettings().setAppCacheEnabled(true);
        // Each call installs a new PayWebViewClient whose loadState starts at 1, so the loading
        // page triggers a result-page load again.
        this.resultView.setWebViewClient(new PayWebViewClient());
        this.resultView.loadUrl("file:///android_asset/netease_mpay/loading.html");
        this.loadingPageShown = true;
    }

    /**
     * Moves the WebView from the local loading page to the server result page and sends every
     * navigation through handleUrl.
     */
    class PayWebViewClient extends WebViewClient {
        final PayResultFragment outer = PayResultFragment.this;
        // 1 while the local loading page is shown, 2 once another page was loaded
        int loadState;

        public PayWebViewClient() {
            this.loadState = 1;
        }

        /**
         * Matches only the host and path of AppConstants2.errorUrl, ignoring scheme and query, and
         * passes a match to ErrorDialogHelper.handleErrorUrl; it runs even while the activity is
         * finishing.
         */
        private void handleCallbackUrl(String url) {
            Uri callback = Uri.parse(url);
            Uri error = Uri.parse(AppConstants2.errorUrl);
            if (callback.getHost() != null && callback.getHost().equals(error.getHost()) && callback.getPath().equals(error.getPath())) {
                PayResultFragment.this.callbackHandler.handleErrorUrl();
            }
        }

        /**
         * Returns true when the navigation must stop: either dispatchUrl consumed it, or it leads
         * back to the loading page after the result page. Trace: the loading page at loadState 1
         * keeps 1, the result URL sets 2, and a later loading-page URL then calls finishByState
         * and returns true.
         */
        private boolean handleUrl(WebView view, String url) {
            PayResultFragment.this.resultController.setBackEnabled(false);
            Integer dest;
            boolean overriding;
            // The stats label is prepay_result in the recharge flow and pay_result otherwise, and
            // both carry payParam.
            if (PayResultFragment.this.resultController.dispatchUrl(url, new RedirectParser.StatsEvent(PayResultFragment.this.overrideFlag ? "prepay_result" : "pay_result", PayResultFragment.this.payParam))) {
                return true;
            }
            if (url.equals("file:///android_asset/netease_mpay/loading.html")) {
                dest = Integer.valueOf(1);
            } else {
                dest = Integer.valueOf(2);
            }
            // Navigating back to the loading page after leaving it ends the flow
            if (dest.intValue() != 1 || this.loadState == 1) {
                this.loadState = dest.intValue();
                overriding = false;
            } else {
                PayResultFragment.this.resultController.finishByState();
                overriding = true;
            }
            return overriding;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the loading page's finish schedules the result load: JS URLs are skipped, and
            // once loadState is 2 later finishes do nothing.
            if (!PayResultFragment.this.activity.isFinishing() && !RedirectParser.isJsUrl(url) && this.loadState == 1) {
                // PageLoadRunnable runs 33 ms later on this thread's looper, loads buildResultUrl
                // with the current field values and sets loadState to 2.
                new Handler().postDelayed(new PageLoadRunnable(this), 33);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            handleCallbackUrl(url);
            super.onPageStarted(view, url, favicon);
            if (!PayResultFragment.this.activity.isFinishing()) {
                Logger.log("URL:onPageStarted: " + url);
                // shouldOverrideUrlLoading may already have passed the same URL through handleUrl,
                // so dispatchUrl can see one navigation twice; a true result here stops a load
                // that has already begun.
                if (handleUrl(view, url)) {
                    view.stopLoading();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Showing the error is left to WebViewErrors with the failing view and URL; loadState
            // stays unchanged.
            WebViewErrors.showPayWebError(PayResultFragment.this.activity, view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean overriding = false;
            if (!PayResultFragment.this.activity.isFinishing()) {
                Logger.log("URL:Override: " + url);
                if (handleUrl(view, url)) {
                    overriding = true;
                }
            }
            // Returning true cancels the navigation in the WebView; while the activity is
            // finishing, every URL is allowed to load.
            return overriding;
        }
    }
}
