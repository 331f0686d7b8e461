/*
 * Runs a web-based account login in a WebView and returns the result to the calling activity.
 * onCreate sets up the layout and title, then initWebView reads the intent extras and opens a
 * bundled loading page. LoginWebViewClient routes URLs through RedirectParser and, after each
 * finished page while pageState isn't 2, runs RelocationTask to fetch the login token.
 * WebLoginCallback gets login events from the page bridge and passes them to finishLogin, which
 * stores the account and ends with result code 0. Back and up navigation leave with result code 2.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.UrsLogin;
import com.netease.mpay.widget.ActivityUtils;
import com.netease.mpay.widget.BridgeWebChromeClient;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

public class WebLoginHandler extends BaseActivity {

    //webview
    WebView webView;
    private DialogHelper dialog;

    private Resources resources;
    private AccountStore accountStore;

    private Boolean reportEnabled;

    String appId;
    private String userType;
    private MpayConfig config;
    String url;

    public WebLoginHandler(FragmentActivity activity) {
        super(activity);
    }

    /**
     * A null result, as from an unparseable URL in onLoginUrl, leaves the screen open. The login
     * token is read back from the store after saving. Key "3" is written even when
     * completeUsername is null.
     */
    private void finishLogin(ServerApi.AuthResult result) {
        if (result != null) {
            accountStore.accounts().save(new UrsLogin(result.accountId, result.token, result.username, result.userId, result.completeUsername, result.nickname, result.avatar, false, null, true, true), userType, true);

            String loginToken = accountStore.loginInfo().getLoginInfo().loginToken;

            // reportEnabled comes from extra "3" and defaults to true. The welcome task is shown
            // only when it is set.
            if (true == reportEnabled) {
                (new LoginWelcomeTask(activity, appId, result.token, result.bindType, userType)).showIfLogin();
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("0", loginToken);
            bundle.putString("1", result.username);
            bundle.putString("2", result.userId);
            bundle.putString("3", result.completeUsername);
            bundle.putString("6", result.token);
            intent.putExtras(bundle);
            activity.setResult(0, intent);
            activity.finish();
        }
    }

    /**
     * appId, userType and config must be read before the clients below are created.
     * LoginWebViewClient builds its RedirectParser from them, and WebLoginCallback passes them to
     * its superclass at construction, so reordering would hand them nulls. config may still be
     * null, and then the orientation is left unchanged.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        Intent intent = activity.getIntent();
        reportEnabled = intent.getBooleanExtra("3", true);
        appId = intent.getStringExtra("0");
        userType = intent.getStringExtra("user_type");
        config = (MpayConfig) intent.getSerializableExtra("2");
        if (config != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        }
        url = intent.getStringExtra("1");
        accountStore = new AccountStore(activity, appId);

        // 初始化WebView
        webView = (WebView) activity.findViewById(R.id.netease_mpay__login_web_page);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new LoginWebViewClient());
        WebChromeClient webChromeClient = new WebLoginCallback();
        webView.setWebChromeClient(webChromeClient);
        // The WebView opens the bundled loading page rather than url. The page-finished handler
        // then starts RelocationTask.
        webView.loadUrl("file:///android_asset/netease_mpay/loading.html");

    }

    private void setTitleText() {
        super.setTitle(resources.getString(R.string.netease_mpay__login_registration_title));
    }

    /**
     * Back walks the WebView history first and leaves with result code 2 only when there is no
     * earlier page.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.setResult(2);
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initWebView, which looks up the WebView in it.
        activity.setContentView(R.layout.netease_mpay__login_web_page);
        ActivityUtils.adjustLayout(activity);
        resources = activity.getResources();
        dialog = new DialogHelper(activity);
        setTitleText();
        //初始化webview
        initWebView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        goBackOrFinish();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation leaves with result code 2 at once, unlike back, which first walks the web
        // history.
        super.onSupportNavigateUp();
        activity.setResult(2);
        activity.finish();
        return true;
    }

    /**
     * 继承一下这个WebViewClient
     */
    class LoginWebViewClient extends WebViewClient {
        final WebLoginHandler handler = WebLoginHandler.this;

        /**
         * This field initializer captures appId and userType as they stand when initWebView
         * constructs this client.
         */
        private RedirectParser urlHandler = new RedirectParser(activity, appId, userType);

        /**
         * pageState starts at 1. While it is not 2, each finished page starts a RelocationTask;
         * once it is 2, the history is cleared a single time.
         */
        int pageState = 1;

        private boolean historyCleared = false;

        public LoginWebViewClient() {

        }

        /**
         * Both the page-start and the override paths send URLs through RedirectParser, tagged with
         * the urs_register stats event. A true result stops or overrides loading of that URL.
         */
        private boolean shouldInterceptUrl(WebView view, String url) {
            return urlHandler.dispatchUrl(url, new RedirectParser.StatsEvent("urs_register"));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each callback returns early once the activity is finishing, so no task or dialog
            // starts on a closing screen.
            if (activity.isFinishing()) {
                return;
            }
            if (pageState == 2 && !historyCleared) {
                // After history is cleared, goBackOrFinish finds no earlier page, so back leaves
                // with result code 2.
                view.clearHistory();
                historyCleared = true;
            }
            if (pageState != 2) {
                (new RelocationTask()).execute();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (activity.isFinishing())
                return;
            if (shouldInterceptUrl(view, url)) {
                view.stopLoading();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (activity.isFinishing())
                return;
            WebViewErrors.showWebError(activity, view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("handle relocation: " + url);
            if (activity.isFinishing()) {
                return false;
            }
            return shouldInterceptUrl(view, url);
        }

        class RelocationTask extends AsyncTask<Integer, Void, Result.TaskResult<String>> {
            final LoginWebViewClient client = LoginWebViewClient.this;

            /**
             * Fetches the login token through UserInfoLoader on a background thread. An expired
             * session also wipes the stored login info and every saved account before reporting
             * the error. A finishing activity yields an empty error message.
             */
            protected Result.TaskResult<String> fetchAccountName(Integer... params) {
                if (activity.isFinishing()) {
                    return new Result.TaskResult<String>().error("");
                }
                try {
                    UserInfoLoader userInfoLoader = new UserInfoLoader(activity, appId);
                    LoginInfo loginInfo = userInfoLoader.loadUserInfo();
                    return new Result.TaskResult<String>().ok(loginInfo.loginToken);

                } catch (ServerApi.SessionExpiredException e) {
                    accountStore.loginInfo().clear();
                    accountStore.accounts().clearAll();
                    return new Result.TaskResult<String>().error(e.getErrorMessage());
                } catch (ServerApi.ApiException e) {
                    return new Result.TaskResult<String>().error(e.getErrorMessage());
                }
            }

            protected void deliverResult(Result.TaskResult<String> result) {
                if (activity.isFinishing()) {
                    return;
                }
                if (result.success) {
                    // On success the runnable is posted 33 ms later on a Handler created here on
                    // the main thread, since this runs from onPostExecute.
                    new Handler().postDelayed(new LoadUrlRunnable(this, result), 33);
                } else {
                    // A failure shows the retry/cancel dialog with the server's message.
                    dialog.showConfirm(result.message,
                            resources.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
                            new RetryClickListener4(this),
                            resources.getString(R.string.netease_mpay__login_login_failed_login_act_cancel),
                            new FinishClickListener2(this),
                            false);
                }
            }

            @Override
            protected Result.TaskResult<String> doInBackground(Integer... params) {
                return fetchAccountName(params);
            }

            @Override
            protected void onPostExecute(Result.TaskResult<String> result) {
                deliverResult(result);
            }
        }
    }

    /**
     * Page-bridge callbacks: a reported login success and a login URL both end in finishLogin.
     */
    private class WebLoginCallback extends BridgeWebChromeClient {

        public WebLoginCallback() {
            super(WebLoginHandler.this.activity, WebLoginHandler.this.config, WebLoginHandler.this.appId, WebLoginHandler.this.userType, true);
        }

        @Override
        public void onLoginSuccess(ServerApi.AuthResult result) {
            finishLogin(result);
        }

        @Override
        public void onLoginError(String code, ServerApi.ErrorDetail detail) {

        }

        @Override
        public void onAccountLoaded(ServerApi.ServerAccount account) {

        }

        @Override
        public void onClose() {

        }

        @Override
        public void onCloseWithUrl(String url) {

        }

        @Override
        public void onBack() {

        }

        @Override
        public void onPageError(String url) {

        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onUrlLoaded(String loginUrl) {
        }

        @Override
        public void onLoginUrl(String url) {
            // If parsing yields null, finishLogin ignores it and the page stays open.
            ServerApi.AuthResult result = LoginWebLinks.UserInfoParser.parseAccountUser(url);
            finishLogin(result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
