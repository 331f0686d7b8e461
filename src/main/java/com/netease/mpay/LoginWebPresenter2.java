/*
 * Activity presenter that shows a web page for account and security flows, after first building a
 * signed-in URL for it from stored account data. onCreate reads the launch parameters and closes
 * at once when the game id or target is unusable; otherwise it sets up a WebView that first loads
 * a bundled loading page. When that page finishes, LoginWebViewClient either loads a supplied URL
 * or runs LoginUrlTask in the background to build one for the target, and RetryRunnable then loads
 * it. The fields loginStep and historyCleared, shared with RetryRunnable, track the switch from
 * loading page to target page. WebCallbackBridge relays page events such as login success, sharing
 * and closing to the account store and activity result, and the back key walks web history until
 * the loading page would be reached.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.mpay.ServerApi.ApiException;
import com.netease.mpay.ServerApi.AuthResult;
import com.netease.mpay.ServerApi.ErrorDetail;
import com.netease.mpay.ServerApi.InvalidAccountException;
import com.netease.mpay.ServerApi.InvalidTokenException;
import com.netease.mpay.ServerApi.MailRequiredException;
import com.netease.mpay.ServerApi.MobileLockException;
import com.netease.mpay.ServerApi.PasswordRequiredException;
import com.netease.mpay.ServerApi.ServerAccount;
import com.netease.mpay.ServerApi.SessionExpiredException;
import com.netease.mpay.ServerApi.SmsRequiredException;
import com.netease.mpay.ServerApi.TokenExpiredException;
import com.netease.mpay.Result.TaskResult;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.security.SecurityUrls;
import com.netease.mpay.security.SecurityUrls.Page;
import com.netease.mpay.widget.ActivityUtils;
import com.netease.mpay.widget.BridgeWebChromeClient;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.DownloadHandler;
import com.netease.mpay.widget.R;

public class LoginWebPresenter2 extends BaseActivity {

    /**
     * Extra keys are the constants' own names, so toBundle and fromIntent always use matching
     * strings.
     */
    private enum IntentExtraKey {
        TARGET, GAME_ID, MPAY_CONFIG, USER_TYPE, URL, VERIFY_MOBILE_CALLBACK, MOBILE, MOBILE_SSN, OUTGOING, CREDIBLE, URL_VERIFY_CALLBACK, WEBLINKS_CALLBACK,
    }

    /**
     * Targets cross the bundle as ordinals, so reordering or inserting constants changes what an
     * already-built bundle decodes to; ILLEAGAL marks an unreadable target and makes onCreate
     * close the page.
     */
    public enum PageTarget {
        OUTGOING,
        MOBILE_SECURITY_CENTER, MOBILE_REALNAME_SET, MOBILE_SET_PASSWORD, MOBILE_CHANGE_ACCOUNT, MOBILE_SET_EMAIL, MOBILE_SET_ACCOUNT, //To Mobile centers
        URS_MANAGE_RELATED_MOBILE, URS_CONFIRM_RELATED_MOBILE, URS_BIND_SENIOR_VERIFY, //To URS
        ILLEAGAL;

        /**
         * A missing extra reads as -1, which is out of range for values() and so yields ILLEAGAL,
         * as does any ordinal past the last constant.
         */
        private static PageTarget fromOrdinal(int o) {
            try {
                return values()[o];
            } catch (IndexOutOfBoundsException e) {
                return ILLEAGAL;
            }
        }
    }

    /**
     * Launch parameters, built with the public constructor plus the chained with* setters and
     * flattened by toBundle; the private constructor serves fromIntent, which fills the fields one
     * by one.
     */
    public static class LoginWebParams {
        String gameId;
        MpayConfig mpayConfig;
        String userType;
        PageTarget target;
        boolean credible;
        //optional
        String url;
        LoginWebLinks.VerifyCallback urlVerifyCallback;
        VerifyMobileCallback verifyMobileCallback;

        String outgoing;
        String mobile;
        String mobileSsn;

        private LoginWebParams() {
        }

        public LoginWebParams(String gameId, MpayConfig mpayConfig, String userType, PageTarget target, boolean credible) {
            this.gameId = gameId;
            this.mpayConfig = mpayConfig;
            this.userType = userType;
            this.target = target;
            this.credible = credible;
        }

        public LoginWebParams withVerifyMobileCallback(VerifyMobileCallback callback) {
            this.verifyMobileCallback = callback;
            return this;
        }

        public LoginWebParams withUrlVerifyCallback(LoginWebLinks.VerifyCallback callback) {
            this.urlVerifyCallback = callback;
            return this;
        }

        public LoginWebParams withUrl(String url) {
            this.url = url;
            return this;
        }

        public LoginWebParams withOutgoing(String url) {
            this.outgoing = url;
            return this;
        }

        public LoginWebParams withMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public LoginWebParams withMobileSsn(String mobileSsn) {
            this.mobileSsn = mobileSsn;
            return this;
        }
    }

    /**
     * Parsed from the launch intent in onCreate; LoginUrlTask later overwrites its url field with
     * the resolved page URL.
     */
    LoginWebParams params;

    private WebCallbackBridge bridge;
    private BridgeWebChromeClient.ActivityResultHelper webCallback;

    private ServerApi serverApi;
    private DialogHelper tipView;
    private Resources resources;

    /**
     * Assigned in onCreate only on the valid path, so it stays null when the page closes early;
     * onDestroy checks for that.
     */
    WebView webView;

    public static Bundle toBundle(LoginWebParams params) {
        Bundle b = new Bundle();
        b.putString(IntentExtraKey.GAME_ID.name(), params.gameId);
        b.putSerializable(IntentExtraKey.MPAY_CONFIG.name(), params.mpayConfig);
        b.putString(IntentExtraKey.USER_TYPE.name(), params.userType);
        // Stored by ordinal, so params.target must be non-null here or this throws.
        b.putInt(IntentExtraKey.TARGET.name(), params.target.ordinal());
        b.putBoolean(IntentExtraKey.CREDIBLE.name(), params.credible);
        b.putString(IntentExtraKey.URL.name(), params.url);
        b.putString(IntentExtraKey.MOBILE.name(), params.mobile);
        b.putString(IntentExtraKey.MOBILE_SSN.name(), params.mobileSsn);
        b.putString(IntentExtraKey.OUTGOING.name(), params.outgoing);
        // Callbacks cannot go in a Bundle, so each is registered with AuthenticationManager and
        // only its id is stored; -1 means no callback was given.
        b.putLong(IntentExtraKey.VERIFY_MOBILE_CALLBACK.name(), params.verifyMobileCallback == null ? -1 : AuthenticationManager.getInstance().verifyMobileCallbacks.register(params.verifyMobileCallback));
        b.putLong(IntentExtraKey.URL_VERIFY_CALLBACK.name(), params.urlVerifyCallback == null ? -1 : AuthenticationManager.getInstance().pendingCallbacks.register(params.urlVerifyCallback));
        return b;
    }

    private LoginWebParams fromIntent(Intent intent) {
        LoginWebParams params = new LoginWebParams();
        if (intent != null) {
            params.gameId = intent.getStringExtra(IntentExtraKey.GAME_ID.name());
            params.userType = intent.getStringExtra(IntentExtraKey.USER_TYPE.name());//Maybe null if left out
            // Without a TARGET extra the default -1 becomes ILLEAGAL.
            params.target = PageTarget.fromOrdinal(intent.getIntExtra(IntentExtraKey.TARGET.name(), -1));
            params.mpayConfig = (MpayConfig) intent.getSerializableExtra(IntentExtraKey.MPAY_CONFIG.name());
            params.credible = intent.getBooleanExtra(IntentExtraKey.CREDIBLE.name(), false);
            params.url = intent.getStringExtra(IntentExtraKey.URL.name());//Maybe null if left out
            params.outgoing = intent.getStringExtra(IntentExtraKey.OUTGOING.name());
            params.mobile = intent.getStringExtra(IntentExtraKey.MOBILE.name());
            params.mobileSsn = intent.getStringExtra(IntentExtraKey.MOBILE_SSN.name());

            // Only positive ids are looked up, so the -1 written for an absent callback leaves the
            // field null; the mobile callback is fetched with remove, the URL-verify one with get.
            long id = intent.getLongExtra(IntentExtraKey.VERIFY_MOBILE_CALLBACK.name(), -1);
            if (id > 0)
                params.verifyMobileCallback = AuthenticationManager.getInstance().verifyMobileCallbacks.remove(id);
            id = intent.getLongExtra(IntentExtraKey.URL_VERIFY_CALLBACK.name(), -1);
            if (id > 0)
                params.urlVerifyCallback = AuthenticationManager.getInstance().pendingCallbacks.get(id);
        }
        return params;
    }

    public LoginWebPresenter2(FragmentActivity activity) {
        super(activity);
    }

    /** The page's client; it keeps what the page shares. */
    private LoginWebViewClient webViewClient;

    /**
     * WebView client that drives the two-step load: step 1 is the bundled loading page, step 2 the
     * target page, during which login URLs are caught and turned into new LoginUrlTask runs.
     */
    class LoginWebViewClient extends ShareManager {
        final LoginWebPresenter2 presenter = LoginWebPresenter2.this;
        boolean historyCleared = false;
        /**
         * 1 until the target URL is being loaded, then 2; set by onPageFinished and by
         * RetryRunnable.
         */
        int loginStep = 1;

        public LoginWebViewClient() {
            super(LoginWebPresenter2.this.activity, params.gameId, params.userType, params.mpayConfig);
        }

        /**
         * Gives null for every target outside the six mobile-center ones, but buildResult is only
         * reached for those six.
         */
        private Page toPage(PageTarget t) {
            Page ret = null;
            switch (t) {
                case MOBILE_SECURITY_CENTER:
                    ret = Page.HOME_PAGE;
                    break;
                case MOBILE_REALNAME_SET:
                    ret = Page.REALNAME_SET;
                    break;
                case MOBILE_SET_PASSWORD:
                    ret = Page.PASSWORD_SET;
                    break;
                case MOBILE_CHANGE_ACCOUNT:
                    ret = Page.CHANGE_ACCOUNT;
                    break;
                case MOBILE_SET_EMAIL:
                    ret = Page.EMAIL_SET;
                    break;
                case MOBILE_SET_ACCOUNT:
                    ret = Page.ACCOUNT_SET;
                    break;
            }
            return ret;
        }

        private boolean interceptUrl(WebView view, String urlStr) {
            boolean ret = false;
            // Login links are acted on only at step 2, so a login URL during the loading page
            // passes through; the user id and session token read from the URL seed the new task.
            if (urlHelper.isLoginUrl(urlStr) && loginStep == 2) {
                new LoginUrlTask(urlHelper.getUserId(urlStr), urlHelper.getSessionToken(urlStr)).execute();
                ret = true;
            }
            return ret;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!activity.isFinishing()) {
                // Clears history once per step-2 load so the back key cannot return to the loading
                // page; RetryRunnable resets the flag before each new load.
                if (loginStep == 2 && !historyCleared) {
                    view.clearHistory();
                    historyCleared = true;
                }
                // At step 1 this finish is the loading page: with no given URL a task builds one,
                // otherwise the given URL is loaded directly and the step moves to 2.
                if (loginStep != 2) {
                    if (params.url == null) {
                        new LoginUrlTask(null, null).execute();
                    } else {
                        loginStep = 2;
                        webView.loadUrl(params.url);
                    }
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String urlStr, Bitmap bitmap) {
            Logger.log("onPageStarted urlStr : " + urlStr);
            // handleUrl is tried before interceptUrl, the same order as in
            // shouldOverrideUrlLoading; either one claiming the URL stops the load.
            if (handleUrl(view, urlStr)) {
                view.stopLoading();
            } else if (interceptUrl(view, urlStr)) {
                view.stopLoading();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!activity.isFinishing()) {
                WebViewErrors.showWebErrorWithMessage(activity, view, errorCode,
                        description, failingUrl,
                        resources.getString(R.string.netease_mpay__login_points_failed_get_session_act_abort));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            // Once the activity is finishing, every URL is left to the WebView's default handling.
            if (activity.isFinishing()) {
                return false;
            } else if (handleUrl(view, urlStr)) {
                return true;
            } else if (interceptUrl(view, urlStr)) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, urlStr);
            }
        }

        /**
         * Background job that turns stored login data into the URL for params.target; its result
         * either loads that URL, offers refresh or abort, or cancels the activity.
         */
        class LoginUrlTask extends android.os.AsyncTask<Integer, Integer, TaskResult<String>> {
            final LoginWebViewClient outer = LoginWebViewClient.this;
            String userId;
            String sessionToken;
            /**
             * Set for missing login data and for the specific token, verification, session,
             * account and lock errors; handleResult then closes the activity instead of offering a
             * retry.
             */
            private boolean failed = false;

            public LoginUrlTask(String userId, String sessionToken) {
                this.userId = userId;
                this.sessionToken = sessionToken;
            }

            /**
             * Calls the server API, so it runs on the background thread; returns an empty string
             * for any target other than the three URS ones, and URS_BIND_SENIOR_VERIFY reuses the
             * URL given at launch.
             */
            private String selectUrl(LoginInfo loginToken, AccountInfo captchaToken, PageTarget target) {//should be called inside background worker
                String ret = "";
                switch (target) {
                    case URS_CONFIRM_RELATED_MOBILE:
                        ret = serverApi.getConfirmMobileUrl(loginToken.token, captchaToken.token);
                        break;
                    case URS_MANAGE_RELATED_MOBILE:
                        ret = serverApi.getManageMobileUrl(loginToken.token, captchaToken.token);
                        break;
                    case URS_BIND_SENIOR_VERIFY:
                        ret = params.url;
                        break;
                }
                return ret;
            }

            private String fetchSession(LoginInfo loginToken, AccountInfo captchaToken, String gameId) throws ApiException {//should be called inside background worker
                // Passes on the session token from an intercepted login URL; it is null when the
                // task was started from onPageFinished.
                final String session = serverApi.getSessionUrl(captchaToken.accountId, loginToken.token, captchaToken.token, gameId, this.sessionToken);
                return session;
            }

            private String buildResult(LoginInfo loginInfo, String gameSession, AccountRecord2 account) throws ApiException {
                // Two steps: a server ticket for the stored account, then a ticket login URL that
                // embeds that ticket, the game session from the account config and the hosted page
                // for the target.
                String ticket = serverApi.getTicket(loginInfo.id, loginInfo.key, account.getAccountId(), account.getToken());
                String url = SecurityUrls.buildTicketLoginUrl(loginInfo.id, loginInfo.key, account.getAccountId(), ticket, gameSession, toPage(params.target));
                return url;
            }

            private void clearSession(AccountStore accountStore, AccountInfo accountInfo) {
                // Drops the game's cached login and invalidates only this account's token, leaving
                // other saved accounts in place.
                LoginController.clearLoginCache(activity, params.gameId);
                accountStore.accounts().invalidate(accountInfo.accountId, accountInfo.token);
            }

            protected TaskResult<String> runLogin(Integer... v) {
                TaskResult<String> ret = null;

                AccountStore accountStore = new AccountStore(activity, params.gameId);
                LoginInfo loginToken = accountStore.loginInfo().load();
                AccountInfo accessToken = null;
                // A launch mobile number selects the account by number; otherwise the account
                // saved for params.userType is used.
                if (params.mobile != null) {
                    accessToken = accountStore.accounts().findByMobile(params.mobile);
                } else {
                    accessToken = accountStore.accounts().findByUserType(params.userType);
                }
                AccountConfig accountConfig = accountStore.config().load();
                // Without stored login info or an account token no URL can be built, so the task
                // fails with failed set and the activity closes.
                if (loginToken == null || accessToken == null || accessToken.token == null) {
                    failed = true;
                    ret = new TaskResult<String>().error(resources.getString(R.string.netease_mpay__login_points_failed_no_login_info));
                } else {
                    try {
                        boolean host = params.target.equals(PageTarget.MOBILE_SECURITY_CENTER);
                        String session = "";
                        // The six mobile-center targets go through ticket login, the three URS
                        // targets through selectUrl, and the rest, OUTGOING in practice since
                        // onCreate rejects ILLEAGAL, through fetchSession with params.outgoing in
                        // the gameId slot.
                        if (host || params.target.equals(PageTarget.MOBILE_REALNAME_SET) || params.target.equals(PageTarget.MOBILE_SET_PASSWORD)
                                || params.target.equals(PageTarget.MOBILE_CHANGE_ACCOUNT) || params.target.equals(PageTarget.MOBILE_SET_EMAIL)
                                || params.target.equals(PageTarget.MOBILE_SET_ACCOUNT)) {
                            //hosted Netease mobile pages
                            AccountRecord2 account = AccountRecord2.from(accessToken);
                            session = buildResult(loginToken, accountConfig.session, account);
                        } else if (params.target.equals(PageTarget.URS_MANAGE_RELATED_MOBILE) || params.target.equals(PageTarget.URS_CONFIRM_RELATED_MOBILE) || params.target.equals(PageTarget.URS_BIND_SENIOR_VERIFY)) {
                            //redirected Urs related page
                            session = selectUrl(loginToken, accessToken, params.target);
                        } else {
                            session = fetchSession(loginToken, accessToken, params.outgoing);
                        }
                        ret = new TaskResult<String>().ok(session);
                    } catch (TokenExpiredException e) {
                        failed = true;
                        ret = new TaskResult<String>().error(e.getErrorMessage());
                    } catch (MailRequiredException e) {
                        failed = true;
                        ret = new TaskResult<String>().error(e.getErrorMessage());
                    } catch (PasswordRequiredException e) {
                        failed = true;
                        ret = new TaskResult<String>().error(e.getErrorMessage());
                    } catch (SmsRequiredException e) {
                        failed = true;
                        ret = new TaskResult<String>().error(e.getErrorMessage());
                    } catch (SessionExpiredException e) {
                        // An expired session clears all stored login info and every saved account,
                        // not just the current one.
                        accountStore.loginInfo().clear();
                        accountStore.accounts().clear();
                        failed = true;
                        ret = new TaskResult<String>().error(e.getErrorMessage());
                    } catch (InvalidAccountException e) {
                        // A rejected account or token invalidates just that account plus the
                        // game's login cache.
                        clearSession(accountStore, accessToken);
                        failed = true;
                        ret = new TaskResult<String>().error(e.getErrorMessage());
                    } catch (InvalidTokenException e) {
                        clearSession(accountStore, accessToken);
                        failed = true;
                        ret = new TaskResult<String>().error(e.getErrorMessage());
                    } catch (MobileLockException e) {
                        failed = true;
                        ret = new TaskResult<String>().error(e.getErrorMessage());
                    } catch (ApiException e) {
                        // Any other API error leaves failed false, so handleResult offers refresh
                        // or abort instead of closing.
                        ret = new TaskResult<String>().error(e.getErrorMessage());
                    }
                }
                return ret;
            }

            protected void handleResult(TaskResult<String> ret) {
                super.onPostExecute(ret);
                // Nothing is shown or loaded once isClosed() reports true.
                if (!isClosed()) {
                    if (!ret.success && failed) {
                        // Exits with result code 3 and without the web callback's result.
                        cancelAndClose();
                    } else if (!ret.success && !failed) {
                        // Refresh starts a new task with the same user id and session token; abort
                        // closes the page through closePage.
                        tipView.showConfirm(ret.message, resources.getString(R.string.netease_mpay__login_points_failed_get_session_act_refresh),
                                new RetryClickListener5(this),
                                resources.getString(R.string.netease_mpay__login_points_failed_get_session_act_abort),
                                new CancelClickListener7(this), false);
                    } else {
                        // The URL is kept in params so RetryRunnable, posted 33 ms later on the UI
                        // thread where onPostExecute runs, can load it and switch to step 2.
                        params.url = ret.value;
                        new Handler().postDelayed(new RetryRunnable(this), 33);
                    }
                }
            }

            @Override
            protected TaskResult<String> doInBackground(Integer... v) {
                return runLogin(v);
            }

            @Override
            protected void onPostExecute(TaskResult<String> ret) {
                handleResult(ret);
            }
        }
    }

    /**
     * Chrome client bridge: events from the page arrive here and are routed to the account store,
     * the result helper webCallback, dialogs and the activity title.
     */
    private class WebCallbackBridge extends BridgeWebChromeClient {
        public WebCallbackBridge() {
            super(LoginWebPresenter2.this.activity, LoginWebPresenter2.this.params.mpayConfig, params.gameId, params.userType, LoginWebPresenter2.this.params != null && LoginWebPresenter2.this.params.credible);
        }

        @Override
        public void onClose() {
            closePage();
        }

        @Override
        public void showTitle(String title) {
            LoginWebPresenter2.this.setTitle(title);
        }

        @Override
        public void onLoginSuccess(String userName, ErrorDetail info) {
            // Saves the web login as a new account for params.userType before passing the name and
            // details on to the result helper.
            new AccountStore(activity, params.gameId).accounts().save(
                    new AccountRecord2(userName, null, null, null, info.token, info.uid, info.extra, false,
                            null, false, false, -1, false, null, null,
                            true,
                            false), params.userType, true);
            if (webCallback != null)
                webCallback.setSdkResult(userName, info);
        }

        @Override
        public void onShareResult(final AuthResult result) {
            if (webCallback != null)
                webCallback.handleAuthResult(activity, params.gameId, params.userType, result);
        }

        @Override
        public void onPayResult(final ServerAccount value) {
            if (webCallback != null)
                webCallback.handleProfileResult(value);
        }

        @Override
        public void onLoginFail(String fallbackUrl) {
            // Acts only on URL-verify launches: the page closes and the callback receives the
            // fallback URL as a success; otherwise the event is ignored.
            if (params.urlVerifyCallback != null) {
                closePage();
                params.urlVerifyCallback.onSuccess(fallbackUrl);
            }
        }

        @Override
        public void onOfflineChange() {
            // Loads the offline change-account page for the stored login id; with no stored login
            // info nothing happens.
            LoginInfo loginToken = new AccountStore(activity, params.gameId).loginInfo().load();
            if (loginToken != null && webView != null)
                webView.loadUrl(SecurityUrls.buildAppEnterUrl(loginToken != null ? loginToken.id : null, Page.OFFLINE_CHANGE_ACCOUNT));
        }

        @Override
        public void onBack() {
            if (webCallback != null)
                webCallback.onVerifyMobileDone();
        }

        @Override
        public void showTip(String msg) {
            // Null or empty messages are dropped rather than shown as blank toasts or alerts.
            if (!TextUtils.isEmpty(msg))
                tipView.showToast(msg);
        }

        @Override
        public void showTipWithOk(String msg) {
            if (!TextUtils.isEmpty(msg))
                tipView.showAlert(msg, resources.getString(R.string.netease_mpay__ok));
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LoginWebPresenter2.this.setTitle(title);
        }
    }

    /**
     * Steps back one web page unless the previous entry is the loading page, in which case the
     * page closes without notifying the URL-verify callback; with no history at all it closes and
     * calls that callback's onCancel.
     */
    final void handleBack() {
        if (webView.canGoBack()) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            // canGoBack ensures a previous entry exists, so the current index minus one is at
            // least 0.
            String url = webBackForwardList.getItemAtIndex(
                    webBackForwardList.getCurrentIndex() - 1).getUrl();
            if ("file:///android_asset/netease_mpay/loading.html".equals(url)) {
                closePage();
            } else {
                webView.goBack();
            }
        } else {
            closePage();
            if (params.urlVerifyCallback != null)
                params.urlVerifyCallback.onCancel();
        }
    }

    /**
     * Normal exit: webCallback records the activity result before finishing, and when onCreate
     * closed early webCallback is null, so no result is set.
     */
    final void closePage() {
        if (webCallback != null)
            webCallback.setActivityResult(activity);
        activity.finish();
    }

    /**
     * Exit for unrecoverable login failures, with result code 3 and no web callback result.
     */
    private void cancelAndClose() {
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent intent) {
        // Request 100: result 100 means a code was copied; 101 or 102 asks the web client to
        // share, and a false return is reported as the app not being installed.
        switch (requestCode) {
            case 100: {
                if (resultCode == 100) {
                    tipView.showToast(activity.getString(R.string.netease_mpay__share_with__code_copied));
                } else if ((resultCode == 101 || resultCode == 102) && !webViewClient.share(resultCode)) {
                    tipView.showToast(activity.getString(R.string.netease_mpay__login_oauth_weixin_not_installed));
                }
                break;
            }
        }
        // Every result, request 100 included, is then passed to the base class and to the chrome
        // bridge.
        super.onActivityResult(requestCode, resultCode, intent);
        bridge.onActivityResult(requestCode, resultCode, intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: the bridge and web client constructors both read params.
        params = fromIntent(activity.getIntent());

        if (params.mpayConfig != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, params.mpayConfig.mScreenOrientation);
        }
        // Without a game id or a usable target the page closes before any view or web setup, and
        // super.onCreate is never called.
        if (TextUtils.isEmpty(params.gameId)
                || params.target == null || params.target == PageTarget.ILLEAGAL) {
            closePage();
        } else {
            // Created before any page loads so closePage and bridge events can record results into
            // it.
            webCallback = new BridgeWebChromeClient.ActivityResultHelper();
            webCallback.setVerifyCallback(params.verifyMobileCallback);
            webCallback.setAuthCallback(params.mobileSsn);

            super.onCreate(savedInstanceState);
            activity.setContentView(R.layout.netease_mpay__login_web_page);
            ActivityUtils.setupWindow(activity);

            serverApi = new ServerApi(activity, params.gameId);
            tipView = new DialogHelper(activity);
            resources = activity.getResources();

            bridge = new WebCallbackBridge();
            bridge.enableUploadFiles(activity, 1);
            webView = (WebView) activity.findViewById(R.id.netease_mpay__login_web_page);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            //noinspection SetJavaScriptEnabled
            webView.getSettings().setJavaScriptEnabled(true);
            // These settings exist from API 16; they keep scripts in file URLs from reading other
            // files or other origins.
            if (Build.VERSION.SDK_INT > 15) {
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
            }
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // The client is also kept in webViewClient because onActivityResult uses it to share.
            webView.setWebViewClient(webViewClient = new LoginWebViewClient());
            webView.setWebChromeClient(bridge);
            final DownloadHandler downloadHandler = new DownloadHandler(activity, new DownloadCallbackImpl(this));
            webView.setDownloadListener(downloadHandler);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // The loading page is step 1; its onPageFinished starts the target load.
            webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Replaces the shown page with a blank one before the base teardown runs.
            webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back key; handleBack chooses between web history and closing.
        handleBack();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        // Up always closes without walking web history and tells any URL-verify callback the flow
        // was cancelled.
        closePage();
        if (params.urlVerifyCallback != null)
            params.urlVerifyCallback.onCancel();
        return true;
    }
}
