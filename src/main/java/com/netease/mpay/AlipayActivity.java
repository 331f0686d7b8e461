/*
 * Runs one Alipay payment for an order. onCreate reads the order and its limits from the launching
 * intent. It then either fetches the pay order at once through OrderLoadTask, or first shows a web
 * page from callbackUrl when the cached payment count or amount has reached its limit.
 * OrderLoadTask gets the order string from ServerApi and on success hands it to AlipayPayTask,
 * which calls the Alipay SDK off the main thread and parses the reply in PayResult. A verified
 * success adds the payment to the cached record kept by AccountStore, while PayWebViewClient
 * resets that record when the web page reports success and then starts the order fetch.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.netease.mpay.widget.R;

import java.util.ArrayList;
import java.util.List;

public class AlipayActivity extends com.netease.mpay.BaseActivity {

    /**
     * Payment amount as text, parsed with Double.valueOf each time it is checked against maxAmount
     * or added to the cached total.
     */
    private String amount;
    private com.netease.mpay.storage.AccountStore cacheManager;
    /**
     * Running count and total of payments for this user, read in onCreate and written back through
     * cacheManager after every change.
     */
    private com.netease.mpay.storage.CacheStore.Record cacheRecord;
    private String callbackUrl;
    private MpayConfig config;
    LoginFlow errorHandler;
    /**
     * Limits from the intent. When both are zero, or no callbackUrl is given, onCreate skips the
     * limit check and fetches the order directly.
     */
    private int maxAmount;
    private int maxCount;
    /**
     * Set when an order fetch starts. While true, back shows an error instead of navigating, and
     * up does not finish.
     */
    private boolean paying = false;
    private com.netease.mpay.ServerApi serverApi;
    private String appId;
    private String orderId;
    private String token;
    private String userId;
    private String userType;
    private WebView webView;

    public AlipayActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Returns the given text under extra key "0" with result code 7 and closes the activity. "0"
     * is sent when the user backs out and "1" on an epay redirect.
     */
    private void finishWithResult(String result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("0", result);
        intent.putExtras(bundle);
        activity.setResult(7, intent);
        activity.finish();
    }

    private void applyTitle() {
        super.setActivityTitle(activity.getResources().getString(com.netease.mpay.widget.R.string.netease_mpay__alipay_title));
    }

    /**
     * The mask argument limits the change to the FLAG_FULLSCREEN bit of the window flags.
     */
    private void forceNonFullscreen() {
        Window window = activity.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(com.netease.mpay.widget.R.layout.netease_mpay__login_web_page);
        com.netease.mpay.widget.ActivityUtils.setupWindow(activity);
        errorHandler = new LoginFlow(activity);
        Intent intent = activity.getIntent();
        // The config may be absent; here only the screen orientation depends on it.
        config = (MpayConfig) intent.getSerializableExtra("10");
        if (config != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        }
        appId = intent.getStringExtra("1");
        orderId = intent.getStringExtra("3");
        // Without both ids the screen reports error 2 and returns before the web view, server API
        // and cache are set up, so webView stays null.
        if (appId == null || orderId == null) {
            errorHandler.showError(2);
            return;
        }
        userId = intent.getStringExtra("5");
        userType = intent.getStringExtra("user_type");
        token = intent.getStringExtra("0");
        // An amount carried by the pay channel takes precedence over the plain amount extra.
        ServerApi.PayChannel payChannel = (ServerApi.PayChannel) intent.getParcelableExtra("20");
        if (payChannel != null) {
            amount = payChannel.amount;
        } else {
            amount = intent.getStringExtra("9");
        }
        maxCount = intent.getIntExtra("11", 0);
        maxAmount = intent.getIntExtra("12", 0);
        callbackUrl = intent.getStringExtra("13");
        serverApi = new com.netease.mpay.ServerApi(activity, userId);
        applyTitle();
        cacheManager = new com.netease.mpay.storage.AccountStore(activity, userId);
        cacheRecord = cacheManager.getCacheStore().getRecord();
        // With no limits configured, or nowhere to send the user, the payment goes straight to the
        // order fetch.
        if ((maxCount == 0 && maxAmount == 0) || callbackUrl == null) {
           new OrderLoadTask(activity).execute(new Integer[0]);
        } else if (!(cacheRecord.count < maxCount && cacheRecord.amount + Double.valueOf(amount).doubleValue() < ((double) maxAmount))) {
            // The web view first shows a bundled loading page, and PayWebViewClient replaces it
            // with callbackUrl once that page finishes.
            webView = (WebView) activity.findViewById(com.netease.mpay.widget.R.id.netease_mpay__login_web_page);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(-1);
            webView.setWebViewClient(new PayWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            webView.setScrollBarStyle(0);
            webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
        } else {
           new OrderLoadTask(activity).execute(new Integer[0]);
        }
    }

    @Override
    public boolean onBackPressed() {
        // With no web view, or with a payment under way, back neither navigates nor finishes; it
        // reports error 2 through the login flow.
        if (paying || webView == null) {
            errorHandler.showError(2);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithResult("0");
        }
        // Returns true in every branch, so the press is never passed on.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        // Up always runs the base handling, but it finishes with "0" only when no payment is under
        // way.
        if (!paying) {
            finishWithResult("0");
        }
        return true;
    }

    private enum PayResultStatus {
        SUCCESS,
        FAILURE,
        UNKNOWN
    }

    private class AlipayPayTask extends AsyncTask<String, Integer, PayResult> {
        /**
         * Runs on the background thread through doInBackground. The SDK call takes the order
         * string fetched by OrderLoadTask, and its raw reply is wrapped in a PayResult.
         */
        protected PayResult pay(String... args) {
            return new PayResult(new PayTask(activity).pay(args[0]));
        }

        /**
         * Called on the main thread after pay returns, and does nothing if the activity is already
         * finishing.
         */
        protected void handlePayResult(PayResult result) {
            super.onPostExecute(result);
            if (!activity.isFinishing()) {
                PayResultStatus status = result.getResultStatus();
                if (status == PayResultStatus.SUCCESS) {
                    // Only a SUCCESS status whose signature also verifies is counted; an
                    // unverified success is shown as error 2.
                    if (result.verifySign()) {
                        // A verified payment bumps the record. With count 2, amount 40.0 and this
                        // amount "30", the saved record becomes count 3 and amount 70.0. With no
                        // record yet it starts at count 1 and this amount.
                        if (cacheRecord == null) {
                            cacheRecord = new com.netease.mpay.storage.CacheStore.Record();
                            cacheRecord.count = 1;
                            cacheRecord.amount = Double.valueOf(amount);
                        } else {
                            cacheRecord.count++;
                            cacheRecord.amount += Double.valueOf(amount);
                        }
                        cacheManager.getCacheStore().save(cacheRecord);
                        errorHandler.proceed();
                    } else {
                        errorHandler.showError(2);
                    }
                } else if (status == PayResultStatus.FAILURE) {
                    errorHandler.showFailure(2);
                } else {
                    errorHandler.showError(2);
                }
            }
        }

        @Override
        protected PayResult doInBackground(String... params) {
            return pay(params);
        }

        @Override
        protected void onPostExecute(PayResult result) {
            handlePayResult(result);
        }
    }

    /**
     * Splits the SDK reply on semicolons into key={value} entries and keeps the resultStatus and
     * result values.
     */
    private class PayResult {
        private String resultStatus;
        private String result;

        public PayResult(String rawResult) {
            if (!TextUtils.isEmpty(rawResult)) {
                for (String resultValue : rawResult.split(";")) {
                    if (resultValue.startsWith("resultStatus")) {
                        resultStatus = extractField(resultValue, "resultStatus");
                    }
                    if (resultValue.startsWith("result")) {
                        result = extractField(resultValue, "result");
                    }
                }
            }
        }

        /**
         * Takes the text after "field={" up to the last closing brace. Example: for
         * "resultStatus={9000}" the prefix is 14 characters long and starts at 0, so the value is
         * "9000".
         */
        private String extractField(String text, String field) {
            String field_prefix = field + "={";
            int start = text.indexOf(field_prefix);
            return text.substring(field_prefix.length() + start, text.lastIndexOf("}"));
        }

        /**
         * A status that was never parsed stays null and therefore maps to UNKNOWN.
         */
        public PayResultStatus getResultStatus() {
            if (TextUtils.equals(resultStatus, "9000")) {
                return PayResultStatus.SUCCESS;
            }
            if (TextUtils.equals(resultStatus, "4000") || TextUtils.equals(resultStatus, "6001")) {
                return PayResultStatus.FAILURE;
            }
            return PayResultStatus.UNKNOWN;
        }

        /**
         * The signed content is everything before "&sign_type=". The signature is the text after
         * "&sign=\"" with the final character, its closing quote, dropped, and both are passed to
         * SignVerifier.
         */
        public boolean verifySign() {
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            try {
                String originResponse = result.substring(0, result.indexOf("&sign_type="));
                return com.netease.mpay.widget.SignVerifier.verify(originResponse, result.substring(result.indexOf("&sign=\"") + "&sign=\"".length(), result.length() - 1),"");
            } catch (Exception e) {
                Logger.log(e);
                return false;
            }
        }
    }


    /**
     * Fetches the pay order string while a progress dialog is shown. It then either starts
     * AlipayPayTask with that string or shows a dialog that matches the kind of error recorded
     * during the fetch.
     */
    class OrderLoadTask extends AsyncTask {
        final AlipayActivity outer = AlipayActivity.this;
        private com.netease.mpay.widget.DialogHelper dialog;
        private com.netease.mpay.widget.DialogHelper.ProgressDialogFragment progressFragment;
        /**
         * Set on the background thread in loadOrder and read on the main thread in showResult to
         * choose which error dialog appears.
         */
        private boolean tokenExpired = false;
        private boolean needsRefresh = false;

        public OrderLoadTask(Context context) {
            dialog = new com.netease.mpay.widget.DialogHelper(context);
        }

        /**
         * A RefreshRequiredException is caught by the first clause and so sets needsRefresh, while
         * any other ApiException records whether the token expired. Either way the error message
         * is returned in the result rather than thrown.
         */
        protected Result.TaskResult<String> loadOrder(Integer... integers) {
            Result.TaskResult result;
            try {
                String order = serverApi.fetchPayOrder(appId, orderId, token);
                result = ((Result.TaskResult) new Result.TaskResult<>()).ok(order);
            } catch (ServerApi.RefreshRequiredException e_refresh) {
                needsRefresh = true;
                result = new Result.TaskResult<>().error(e_refresh.getErrorMessage());
            } catch (ServerApi.ApiException e_other) {
                tokenExpired = e_other.isTokenExpired();
                result = new Result.TaskResult<>().error(e_other.getErrorMessage());
            }
            return result;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadOrder((Integer[]) params);
        }

        protected void showResult(Result.TaskResult<String> result) {
            super.onPostExecute(result);
            // Dismissed before the finishing check, so the progress dialog closes on every
            // outcome.
            progressFragment.dismissAllowingStateLoss();
            if (!activity.isFinishing()) {
                forceNonFullscreen();
                if (result.success) {
                    new AlipayPayTask().execute(new String[]{result.value});
                    return;
                }
                Resources res = activity.getResources();
                // Token expiry takes precedence. Otherwise a refresh-required error offers refresh
                // or abort, and any other error offers only abort.
                if (tokenExpired) {
                    dialog.showMessage(res.getString(R.string.netease_mpay__login_login_failed_token_expired), res.getString(R.string.netease_mpay__mpay_confirm_sure), new DialogDismissListener(this));
                    return;
                }
                if(needsRefresh) {
                    dialog.showChoiceDialog(result.message, res.getString(R.string.netease_mpay__pay_act_refresh), new RetryClickListener2(this), res.getString(R.string.netease_mpay__pay_act_abort), new ActivityRestartClickListener(this), false);
                } else {
                    dialog.showMessage(result.message, res.getString(R.string.netease_mpay__pay_act_abort), new ConfirmDialogListener(this));
                }
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((Result.TaskResult) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks the payment as under way before the fetch starts and the progress dialog
            // appears.
            AlipayActivity.this.paying = true;
            progressFragment = com.netease.mpay.widget.DialogHelper.ProgressDialogFragment.create(R.layout.netease_mpay__login_progress_dialog,  R.id.netease_mpay__login_text, activity.getResources().getString(R.string.netease_mpay__alipay_pay_in_progress), null, false);
            progressFragment.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }
    }

    /**
     * Drives the limit web page. It swaps the loading page for callbackUrl with the order details
     * appended, clears history once that page loads, and checks each navigation for success or
     * redirect URLs.
     */
    private class PayWebViewClient extends WebViewClient {
        /**
         * Holds 1 until the callback URL has been requested and 2 after that. historyCleared makes
         * the history clear happen only once.
         */
        private int loadState = 1;
        private boolean historyCleared = false;
        private RedirectParser urlHandler = new RedirectParser(activity, userId, userType);

       public PayWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!activity.isFinishing()) {
                // The first finish after the switch belongs to the callback page, so clearing
                // history here keeps back from returning to the loading page.
                if ((loadState == 2) && !historyCleared) {
                    view.clearHistory();
                    historyCleared = true;
                }
                // Runs when the loading page finishes. It appends appId, orderId, token, userId
                // and one empty value as query parameters, joining with & when callbackUrl already
                // has a query and with ? otherwise.
                if ((loadState != 2) && (callbackUrl != null)) {
                    loadState = 2;
                    List<com.netease.mpay.widget.KeyValueItem> params = new ArrayList();
                    params.add(new com.netease.mpay.widget.KeyValueItem("", appId));
                    params.add(new com.netease.mpay.widget.KeyValueItem("", orderId));
                    params.add(new com.netease.mpay.widget.KeyValueItem("", token));
                    params.add(new com.netease.mpay.widget.KeyValueItem("", userId));
                    params.add(new com.netease.mpay.widget.KeyValueItem("", ""));
                    String urlVar = callbackUrl;
                    if (urlVar.contains("?")) {
                        urlVar = urlVar + "&" + com.netease.mpay.widget.AccountUtils.buildQuery(params);
                    } else {
                        urlVar = urlVar + "?" + com.netease.mpay.widget.AccountUtils.buildQuery(params);
                    }
                    view.loadUrl(urlVar);
                }
            }
        }

        /**
         * Returns true when the URL is handled here, so the caller stops or overrides the load. A
         * success URL resets the cached count and amount to zero, so the next limit check starts
         * from zero, and then fetches the order. An epay redirect finishes with "1", and any other
         * URL is left to RedirectParser.
         */
        private boolean handleUrl(WebView view, String url) {
            if (urlHandler.isPaySuccess(url)) {
                if (cacheRecord == null) {
                    cacheRecord = new com.netease.mpay.storage.CacheStore.Record();
                }
                cacheRecord.count = 0;
                cacheRecord.amount = 0.0d;
                cacheManager.getCacheStore().save(cacheRecord);
                new OrderLoadTask(activity).execute(new Integer[0]);
                return true;
            } else if (!urlHandler.isEpayRedirect(url)) {
                return urlHandler.dispatchDefaultUrl(url);
            } else {
                finishWithResult("1");
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log("onPageStarted urlStr : " + url);
            super.onPageStarted(view, url, favicon);
            // Loads started by loadUrl do not pass through shouldOverrideUrlLoading, so URLs are
            // checked here too, and a handled URL is stopped.
            if (!activity.isFinishing() && handleUrl(view, url)) {
                view.stopLoading();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (activity.isFinishing()) {
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Once the activity is finishing, URLs load normally without being checked.
            if (activity.isFinishing()) {
                return false;
            }
            return handleUrl(view, url);
        }
    }
}
