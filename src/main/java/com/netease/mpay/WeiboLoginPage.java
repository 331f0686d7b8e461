/*
 * Runs a third-party OAuth login in a WebView hosted by an activity and hands the signed-in
 * account back through the activity result. The bundled loading page loads first. When it
 * finishes, the page takes the device id and key from stored login info, or fetches them with
 * FetchAccountTask, and 33 ms later loads an encrypted OAuth URL. OAuthWebViewClient checks every
 * navigation, passes redirects that RedirectParser recognises to the login handling, and tracks
 * the kind of page shown to drive history and exits. A login from a redirect or from the chrome
 * client bridge saves the account and finishes with result 0.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.ActivityUtils;
import com.netease.mpay.widget.BridgeWebChromeClient;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.KeyValueItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboLoginPage extends BaseActivity {
    /**
     * Read from serializable extra "1"; it sets the screen orientation when present and is passed
     * to the chrome client.
     */
    private MpayConfig config;

    /**
     * handleUrl compares the host of each URL with HOST to recognise the third-party login page.
     */
    private static final class WeiboHosts {
        public static String HOST = "api.weibo.com";
    }

    private Resources resources;
    /**
     * Package-visible so the delayed load runnables can reach it through their page reference.
     */
    WebView webView;
    /**
     * Per-game account store, created in initViews from gameId; it holds both the accounts and the
     * current login info.
     */
    private AccountStore repository;
    // 弹窗Helper(针对本activity)
    private DialogHelper dialog;
    /**
     * Read from intent extra "0". It must be set before the WebView client and the chrome client
     * are built, because both capture it at construction.
     */
    String gameId;
    /**
     * Set once a login result arrives; after that handleBack finishes straight away.
     */
    private boolean loginDone;
    private String userType;
    /**
     * Boxed flag from extra "2", true by default; when true a LoginWelcomeTask runs after a
     * successful login.
     */
    private Boolean saveAccount;
    /**
     * Set when the WebView history was cleared on reaching the login host from another page;
     * handleBack only steps back inside the WebView when this is set.
     */
    private boolean historyCleared;
    /**
     * True once the OAuth URL load has been issued, so onPageFinished stops scheduling it again.
     */
    boolean urlLoaded;

    public WeiboLoginPage(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Background call that binds the stored token of an already known account to the current
     * device; when the token is null it makes no request and just reports success.
     */
    public class BindAccountTask extends AsyncTask<Void, Void, Result.TaskResult<String>> {
        LoginInfo store;
        ServerApi api;
        String token;
        String tokenSecret;

        public BindAccountTask(AccountInfo info, LoginInfo store) {
            this.store = store;
            this.token = info.token;
            this.tokenSecret = info.tokenSecret;
            // The ServerApi is created on the thread that builds the task, using the gameId
            // current at that moment.
            api = new ServerApi(activity, gameId);
        }

        @Override
        protected Result.TaskResult<String> doInBackground(Void... params) {
            Result.TaskResult<String> result;
            try {
                if (token != null) {
                    api.bindAccount(store.deviceId, store.key, token, tokenSecret);
                }
                result = new Result.TaskResult<String>().ok(null);
            } catch (ServerApi.ApiException e) {
                result = new Result.TaskResult<String>().error(e.getErrorMessage());
            }
            return result;
        }
    }

    /**
     * Navigation watcher. pageState holds the kind of page last entered: 1 loading page, 2 other
     * page, 3 login host, 4 login result seen. Those values drive history clearing and the exit on
     * a return to the loading page.
     */
    class OAuthWebViewClient extends WebViewClient {
        // 外部页面，供延迟加载的Runnable使用
        final WeiboLoginPage page = WeiboLoginPage.this;
        private int pageState = 1;
        /**
         * Built together with the client, so gameId and userType must already be set when the
         * client is created.
         */
        private RedirectParser parser = new RedirectParser(activity, gameId, userType);

        /**
         * Handles a parsed OAuth redirect and marks the login as done either way. A valid result
         * binds any earlier token, saves the new account, optionally shows a welcome and finishes
         * with result 0 and the account in the extras. An invalid result with code 1311 wipes all
         * stored login info and accounts, and the page stays open.
         */
        private void handleLoginResult(RedirectParser.OauthResult result) {
            if (result != null) {
                loginDone = true;
                if (result.valid == true) {
                    // The lookup runs before the save below, so any record it finds was stored
                    // before this login; only a record that has a token triggers the bind.
                    AccountInfo account = repository.accounts().findAccount(result.id);
                    if (account != null && account.token != null) {
                        new BindAccountTask(account, repository.loginInfo().current()).execute();
                    }
                    // The account is saved with the fresh token before the result intent is built.
                    repository.accounts().save(new AccountInfo(result.clientUsername, result.id, result.token, result.bindUserId, 0, result.loginType, result.nickname, result.avatar, true, true), userType, true);
                    // 设备id
                    String deviceId = repository.loginInfo().current().deviceId;

                    if (saveAccount) {
                        new LoginWelcomeTask(activity, gameId, result.clientUsername, result.loginType, userType).showWithUser(result.nickname, result.avatar);
                    }

                    Intent data = new Intent();
                    Bundle bd = new Bundle();
                    // Result extras use numeric string keys; bindUserId is added only when it is
                    // present.
                    bd.putString("0", deviceId);
                    bd.putString("1", result.id);
                    bd.putString("2", result.token);
                    bd.putString("12", result.nickname);
                    bd.putString("13", result.avatar);
                    bd.putInt("5", result.loginType);
                    if (result.bindUserId != null) {
                        bd.putString("3", result.bindUserId);
                    }
                    bd.putString("6", result.clientUsername);
                    data.putExtras(bd);
                    activity.setResult(0, data);
                    activity.finish();
                } else {
                    if (result.code == 1311) {
                        repository.loginInfo().clear();
                        repository.accounts().clear();
                    }
                }
            }
        }

        /**
         * Classifies a URL as loading page, login host or other page, and returns true when the
         * load should be stopped. Example: the loading page (state 1), then a login host URL
         * (state 3), then the loading page again gives target 1 with state 3, so the activity
         * finishes with result 4. Going from another page (2) to the login host clears the
         * history.
         */
        private boolean handleUrl(WebView view, String url) {
            final int PAGE_LOADING = 1;
            final int PAGE_OTHER = 2;
            final int PAGE_3RD = 3;
            // 解析登录
            RedirectParser.OauthResult result = parser.parseOauth(url);
            if (result != null) {
                // State 4 matches none of the three page kinds, so a later return to the loading
                // page also ends the activity.
                pageState = 4;
                handleLoginResult(result);
                return true;
            }

            Integer targetType;
            // 已在android_asset中的loading页
            Uri uri = Uri.parse(url);
            if (url.equals("file:///android_asset/netease_mpay/loading.html")) {
                targetType = PAGE_LOADING;
            } else if (uri.getHost() != null && uri.getHost().equals(WeiboHosts.HOST)) {
                targetType = PAGE_3RD;
                // Clearing here drops the earlier pages from the WebView back list and sets
                // historyCleared, which lets handleBack step back inside the login pages.
                if (pageState == PAGE_OTHER) {
                    historyCleared = true;
                    view.clearHistory();
                }
            } else {
                targetType = PAGE_OTHER;
            }

            // 离开loading页后又回到loading页时结束登录
            if (targetType == PAGE_LOADING && pageState != PAGE_LOADING) {
                activity.setResult(4, null);
                activity.finish();
                return true;
            }
            // The new kind is recorded only when the navigation goes on.
            pageState = targetType;
            return false;
        }

        public OAuthWebViewClient() {
        }

        /**
         * Acts only while the state is still 1 (the loading page) and no OAuth load has been
         * issued: without a device id and key it fetches the account info, otherwise it schedules
         * the OAuth load 33 ms later from the stored info.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!activity.isFinishing() && pageState == 1 && !urlLoaded) {
                LoginInfo sessionData = repository.loginInfo().current();
                if (sessionData == null || sessionData.deviceId == null
                        || sessionData.key == null) {
                    new FetchAccountTask().execute();
                } else {
                    // The Handler is created on the callback thread, so the posted load runs on
                    // that thread after this callback has returned.
                    new Handler().postDelayed(new LoadPageAfterFinishRunnable(this, sessionData), 33L);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bp) {
            super.onPageStarted(view, url, bp);
            if (!activity.isFinishing()) {
                RedirectParser.OauthResult result = parser.parseOauth(url);
                if (result != null) {
                    view.stopLoading();
                    pageState = 4;
                    // 登录过程、确认过程截取信息
                    handleLoginResult(result);
                    return;
                }
                // 统一页面，处理跳转
                if (handleUrl(view, url)) {
                    view.stopLoading();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int error_code, String desc,
                                    String failing_url) {
            super.onReceivedError(view, error_code, desc, failing_url);
            // Errors are reported only while the activity is alive; WebViewErrors checks again
            // before building a dialog.
            if (!activity.isFinishing()) {
                WebViewErrors.showWebError(activity, view, error_code, desc, failing_url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("handle relocation: " + url);
            return !activity.isFinishing() && handleUrl(view, url);
        }
    }

    // 获取账号，如果为空，创建账号
    class FetchAccountTask extends
            AsyncTask<Integer, Integer, Result.TaskResult<LoginInfo>> {
        // 外部页面，供弹窗监听和延迟加载的Runnable使用
        final WeiboLoginPage page = WeiboLoginPage.this;

        /**
         * Loads the device login info through UserInfoLoader on the background thread and wraps it
         * as a success; an ApiException is caught in doInBackground.
         */
        private Result.TaskResult<LoginInfo> fetchAccount() throws ServerApi.ApiException {
            Result.TaskResult<LoginInfo> result = new Result.TaskResult<LoginInfo>();
            UserInfoLoader loader = new UserInfoLoader(activity, gameId);
            LoginInfo si = loader.loadUserInfo();
            return result.ok(si);
        }

        @Override
        protected Result.TaskResult<LoginInfo> doInBackground(Integer... params) {
            Result.TaskResult<LoginInfo> result;
            try {
                result = fetchAccount();
            } catch (ServerApi.ApiException e) {
                // The API error message becomes the text of the retry dialog in onPostExecute.
                result = new Result.TaskResult<LoginInfo>().error(e.getErrorMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result.TaskResult<LoginInfo> result) {
            super.onPostExecute(result);
            // 如果主Activity结束了, 就不要访问UI了.
            if (isActivityFinishing()) {
                return;
            }
            // On failure the dialog offers retry, which starts a fresh task, or abort with result
            // 4; on success the OAuth load runs 33 ms later with the fetched info.
            if (!result.success) {
                dialog.showChoiceDialog(
                        result.message,
                        resources.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
                        new FetchRetryListener(this),
                        resources.getString(R.string.netease_mpay__login_login_failed_login_act_abort),
                        new FetchCancelListener(this), false);
            } else {
                LoginInfo session = result.value;
                new Handler().postDelayed(new LoadAccountPageRunnable(this, session), 33L);
            }
        }
    }

    /**
     * Runs the same success steps as handleLoginResult for results delivered by the chrome client
     * bridge: bind any earlier token, save the account, optionally show the welcome, and finish
     * with result 0 and extras under the same keys.
     */
    private void finishWithLogin(ServerApi.AuthResult result) {
        loginDone = true;

        AccountInfo account = repository.accounts().findAccount(result.id);
        if (account != null && account.token != null) {
            new BindAccountTask(account, repository.loginInfo().current()).execute();
        }

        repository.accounts().save(new AccountInfo(result.clientUsername, result.id, result.token, result.bindUserId, 0, result.loginType, result.nickname, result.avatar, true, true), userType, true);

        // Read after the save; the current login info must exist here, because its deviceId is
        // read with no null check.
        String deviceId = repository.loginInfo().current().deviceId;

        if (saveAccount) {
            new LoginWelcomeTask(activity, gameId, result.clientUsername, result.loginType, userType).showWithUser(result.nickname, result.avatar);
        }
        Intent data = new Intent();
        Bundle bd = new Bundle();
        bd.putString("0", deviceId);
        bd.putString("1", result.id);
        bd.putString("2", result.token);
        bd.putString("12", result.nickname);
        bd.putString("13", result.avatar);
        bd.putInt("5", result.loginType);
        if (result.bindUserId != null) {
            bd.putString("3", result.bindUserId);
        }
        bd.putString("6", result.clientUsername);
        data.putExtras(bd);
        activity.setResult(0, data);
        activity.finish();
    }

    /**
     * Chrome client that receives the bridge callbacks; among them only onUserData and onLogin
     * act, both finishing the login, while the rest have empty bodies.
     */
    private class OAuthCallbackHandler extends BridgeWebChromeClient {
        public OAuthCallbackHandler() {
            // Constructed in initViews after config, gameId and userType are read, because this
            // call passes them on.
            super(activity, config, gameId, userType, true);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onMessage(String data) {
        }

        @Override
        public void onUserData(String data) {
            // The user data string is parsed into an auth result and handled like a direct login.
            ServerApi.AuthResult result = LoginWebLinks.UserInfoParser.parseAccountUser(data);
            finishWithLogin(result);
        }

        @Override
        public void onNotice(String data) {
        }

        @Override
        public void onNavigate(String data) {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onBack() {
        }

        @Override
        public void onReload() {
        }

        @Override
        public void onServerAccount(ServerApi.ServerAccount account) {
        }

        @Override
        public void onLogin(ServerApi.AuthResult result) {
            finishWithLogin(result);
        }

        @Override
        public void onMobileError(String mobile, ServerApi.ErrorDetail error) {
        }
    }

    /**
     * Reads the launch extras, builds the helpers, resets the navigation flags, configures the
     * WebView and starts with the bundled loading page. The order matters: gameId, userType and
     * config must be set before the two clients are created, because both capture them at
     * construction.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {

        Intent intent = activity.getIntent();
        // Extra keys: "2" is the welcome flag with default true, "0" the game id, "user_type" the
        // user type and "1" the serialized config.
        saveAccount = intent.getBooleanExtra("2", true);
        gameId = intent.getStringExtra("0");
        userType = intent.getStringExtra("user_type");
        config = (MpayConfig) intent
                .getSerializableExtra("1");

        // Without a config the screen orientation is left unchanged.
        if (config != null) {
            ScreenNetworkUtils.setScreenOrientation(activity,
                    config.mScreenOrientation);
        }
        // activity弹窗帮助
        dialog = new DialogHelper(activity);
        repository = new AccountStore(activity, gameId);
        // webview退步控制
        urlLoaded = false;
        historyCleared = false;
        loginDone = false;

        webView = (WebView) activity.findViewById(R.id.netease_mpay__login_web_page);

        ActivityUtils.configureWindow(activity);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // Each client is a new instance, so its pageState and parser start fresh for this page.
        webView.setWebViewClient(new OAuthWebViewClient());
        webView.setWebChromeClient(new OAuthCallbackHandler());

        // 先加载本地loading页
        String urlStr = "file:///android_asset/netease_mpay/loading.html";

        // When this page finishes loading, onPageFinished either starts the account fetch or
        // schedules the OAuth load.
        webView.loadUrl(urlStr);
    }

    private void setupTitle() {
        super.setTitle(resources.getString(R.string.netease_mpay__login_weibo_login_title));
    }

    /**
     * Before login and once the history was cleared, back steps back in the WebView only when the
     * current index is at least 2; otherwise it asks whether to quit. Example: at index 1 on the
     * login host the quit dialog appears instead of going back to the loading page.
     */
    private void handleBack() {
        // 如果已登录，或者history未清空，直接退出
        if (loginDone == false && historyCleared == true) {
            // historyCleared is already known to be true here, so in effect only canGoBack is
            // checked.
            if (historyCleared && webView.canGoBack()) {
                // 防止在第二页后退
                if (webView.copyBackForwardList() != null
                        && webView.copyBackForwardList().getCurrentIndex() >= 2) {
                    webView.goBack();
                } else {
                    showQuitConfirm();
                }
            } else {
                showQuitConfirm();
            }
        } else {
            activity.setResult(4);
            activity.finish();
        }
    }

    private void showQuitConfirm() {
        // Quit finishes the activity with result 4; continue leaves the page as it is.
        dialog.showChoiceDialog(resources.getString(R.string.netease_mpay__login_oauth_quit_weibo_confirm),
                resources.getString(R.string.netease_mpay__login_oauth_do_quit),
                new QuitWeiboListener(this),
                resources.getString(R.string.netease_mpay__login_oauth_do_continue),
                new ContinueWeiboListener(this), true);
    }

    /**
     * Builds the OAuth start URL: the service URL path with the game and device ids, plus a query
     * carrying the JSON {"login_type":3}, encrypted by AesCrypto with the device key and encoded
     * by AccountUtils, followed by the app version code and name. It returns an empty string only
     * if the JSON put throws.
     */
    String buildOAuthUrl(String gameId, String deviceId, byte[] key) {
        String oauthUrl = AppConstants2.serviceUrl + "/games/" + gameId
                + "/devices/" + deviceId + "/users/by_oauth2";
        Uri uri = Uri.parse(oauthUrl);
        JSONObject raw = new JSONObject();
        try {
            raw.put("login_type", 3);
        } catch (JSONException e) {
            Logger.log(e);
            return "";
        }

        String content = AccountUtils
                .encode(AesCrypto.encrypt(raw.toString().getBytes(), key));
        List<KeyValueItem> params = new ArrayList<KeyValueItem>();
        params.add(new KeyValueItem("", content));
        params.add(new KeyValueItem("",
                ""));
        params.add(new KeyValueItem("",
                ""));
        try {
            // If the package info cannot be read, the two version parameters are simply left out.
            PackageInfo pi = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            params.add(new KeyValueItem("", String
                    .valueOf(pi.versionCode)));
            params.add(new KeyValueItem("", String
                    .valueOf(pi.versionName)));
        } catch (Exception e) {
        }
        String query = AccountUtils.buildQuery(params);
        // Appends with "&" when the base URL already has a query, otherwise with "?".
        if (uri.getQuery() == null) {
            oauthUrl += "?" + query;
        } else {
            oauthUrl += "&" + query;
        }
        return oauthUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view and resources must be set before setupTitle and initViews, which read
        // the strings and find the WebView in the layout.
        super.onCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__login_web_page);
        resources = activity.getResources();
        setupTitle();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onBackPressed() {
        handleBack();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation always leaves with result 4, skipping the quit confirmation that back can
        // show.
        super.onSupportNavigateUp();
        activity.setResult(4);
        activity.finish();
        return true;
    }
}
