/*
 * Runs a UnionPay payment screen. onCreate reads the order number, pay token, trade number, game
 * key and config from the launching intent, aborts if the order number or token is missing, and
 * then loads a local loading page. When that page first finishes, QueryPayTask fetches trade info
 * in the background and either launches the UnionPay plugin with it or shows a dialog. That
 * dialog's buttons abort, retry the query or report token expiry through the shared LoginFlow. The
 * plugin's pay_result extra, delivered to onActivityResult, is then mapped to succeed, fail or
 * abort on that flow.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 银联支付
 */
public class PayWebFragment extends BaseActivity {

    private ServerApi serverApi;
    private WebView webView;
    private MpayConfig config;
    /**
     * Package-visible so the dialog listeners can end the flow through QueryPayTask.outer; it is
     * created in onCreate and used by the back, up and result handlers.
     */
    LoginFlow flow;
    private Resources resources;
    /**
     * Set once a plugin launch is attempted, so a later successful query on this screen does not
     * launch it again; it is never reset.
     */
    private boolean uppayStarted = false;
    private String orderNo;
    private String payToken;
    private String tradeNo;
    private String gameKey;

    public PayWebFragment(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Keeps all navigation inside the WebView and starts the trade query only on the first
     * finished page load.
     */
    private class PayPageClient extends WebViewClient {

        private boolean pageLoaded = false;


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished can fire more than once, for example on redirects or reloads, so
            // pageLoaded guarantees a single query; nothing starts once the activity is finishing.
            if (activity.isFinishing() || pageLoaded == true) {
                return;
            }
            pageLoaded = true;
            QueryPayTask task = new QueryPayTask(activity);
            task.execute();
        }
    }

    /**
     * Fetches the UnionPay trade info off the main thread. The two failure flags are written in
     * doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
     */
    class QueryPayTask extends AsyncTask<Integer, Integer, Result.TaskResult<String>> {

        final PayWebFragment outer = PayWebFragment.this;
        private com.netease.mpay.widget.DialogHelper.ProgressDialogFragment progressDialog;
        private DialogHelper dialogHelper;
        private boolean tokenExpired = false;
        private boolean networkFailed = false;

        public QueryPayTask(Context context) {
            dialogHelper = new DialogHelper(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = com.netease.mpay.widget.DialogHelper.ProgressDialogFragment.newInstance(
                    R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text,
                    resources.getString(R.string.netease_mpay__uppay_pay_in_progress),
                    null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }

        @Override
        protected Result.TaskResult<String> doInBackground(Integer... datas) {
            Result.TaskResult<String> result;
            try{
                // Network and API errors become failed results carrying their error message, and
                // tokenExpired is taken from the API exception.
                String payInfo = serverApi.fetchUppayTradeInfo(orderNo, payToken,tradeNo);
                result = new Result.TaskResult<String>().ok(payInfo);
            } catch (ServerApi.NetworkException e) {
                networkFailed = true;
                result = new Result.TaskResult<String>().error(e.getErrorMessage());
            } catch (ServerApi.ApiException e) {
                tokenExpired = e.isTokenExpired();
                result = new Result.TaskResult<String>().error(e.getErrorMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result.TaskResult<String> result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before the finishing check, so it never outlives
            // the query.
            progressDialog.dismissAllowingStateLoss();
            if (activity.isFinishing()) {
                return;
            }
            // Branches run in priority order: token expiry, then network failure (refresh or
            // abort), then any other error (abort only). Only one catch runs per task, so the
            // first two never both apply.
            if (!result.success && tokenExpired) {
                dialogHelper.showAlert(resources.getString(R.string.netease_mpay__login_login_failed_token_expired),
                        resources.getString(R.string.netease_mpay__mpay_confirm_sure), new TokenExpiredListener(this));
            } else if (!result.success && networkFailed) {
                dialogHelper.showChoiceDialog(result.message,
                        resources.getString(R.string.netease_mpay__pay_act_refresh), new RetryQueryListener(this),
                        resources.getString(R.string.netease_mpay__pay_act_abort), new AbortListener(this),
                        false);
            } else if (!result.success) {
                dialogHelper.showAlert(result.message,
                        resources.getString(R.string.netease_mpay__pay_act_abort), new CloseListener(this));
            } else {
                if (!uppayStarted) {
                    uppayStarted = true;
                    try {
                        // The last argument depends on AppConstants2.testMode ("01" when set, "00"
                        // otherwise). The payment result comes back later through
                        // onActivityResult, and any exception while starting shows an exit dialog
                        // instead.
                        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
                                result.value, AppConstants2.testMode ? "01" : "00");
                    } catch (Exception e) {
                        dialogHelper.showMessage(resources.getString(R.string.netease_mpay__uppay_err_open_failed),
                                resources.getString(R.string.netease_mpay__uppay_err_confirm),
                                new ErrorExitListener(this));
                    }
                }
            }
        }
    }

    private void applyTitle() {
        super.setTitleText(resources.getString(R.string.netease_mpay__uppay_title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        /*
            支付控件返回字符串:success、fail、cancel
            分别代表支付成功，支付失败，支付取消
        */
        super.onActivityResult(requestCode, resultCode, intent);
        // A missing intent or missing extras means the plugin returned no result, which is treated
        // as an abort with code 2.
        if (intent == null || intent.getExtras() == null) {
            if (flow != null) {
                flow.abort(2);
            }
            return;

        }
        String str = intent.getExtras().getString("pay_result");

        if (str == null) {
            flow.abort(2);
            return;
        }

        // Matching ignores case; both fail and cancel call flow.fail(2), and any other string
        // aborts.
        if (str.equalsIgnoreCase("success")) {
            flow.succeed();
        } else if (str.equalsIgnoreCase("fail")) {
            flow.fail(2);
        } else if (str.equalsIgnoreCase("cancel")) {
            flow.fail(2);
        } else {
            flow.abort(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__login_web_page);
        resources = activity.getResources();
        flow = new LoginFlow(activity);
        Intent intent = activity.getIntent();
        // Intent extras use numeric string keys: "10" config, "1" order number, "3" pay token, "5"
        // game key, "0" trade number.
        config = (MpayConfig) intent.getSerializableExtra("10");
        if (config != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        }
        orderNo = intent.getStringExtra("1");
        payToken = intent.getStringExtra("3");
        // Only the order number and pay token are required; the game key and trade number may be
        // null and are passed on as read.
        if (orderNo == null || payToken == null) {
            flow.abort(2);
            return;
        }
        gameKey = intent.getStringExtra("5");
        tradeNo = intent.getStringExtra("0");
        serverApi = new ServerApi(activity, gameKey);

        applyTitle();

        webView = (WebView) activity.findViewById(R.id.netease_mpay__login_web_page);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new PayPageClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The query does not start here; PayPageClient starts it once this local page finishes
        // loading.
        webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
    }

    @Override
    public boolean onBackPressed() {
        // Back and up both abort with code 2 and return true to mark the event handled.
        flow.abort(2);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        flow.abort(2);
        return true;
    }
}
