package com.netease.mpay;

import android.app.Activity;

import com.netease.mpay.widget.R;

/**
 * The game's entry to mpay. The game makes one for its activity and app id, calls init() once,
 * then login() whenever the player should log in; results come back on the AuthenticationCallback.
 */
public class MpayApi {
    public Activity activity;
    public String appId;
    public String gameId;
    public String userType;
    /** The user type read as the key of the current account. */
    public String userName;
    public MpayConfig config;
    public MpayConfig mpayConfig;
    public AuthenticationCallback authCallback;
    public AuthenticationCallback callback;

    /** A step run once the config is in place. */
    public interface Action {
        void onAction();
    }

    /** A step kept for later (e.g. a login after a dialog). */
    public interface PendingAction {
        void perform();
    }

    /** A result handler that also hears of a cancelled verification. */
    public interface CancelCallback {
        void onCancel();
    }

    public MpayApi(Activity activity, String appId, String userType, MpayConfig config) {
        this.activity = activity;
        this.appId = this.gameId = appId;
        this.userType = this.userName = userType;
        this.config = this.mpayConfig = config != null ? config : new MpayConfig();
    }

    /**
     * Resets the shared state for this game and starts fetching its config in the background. The game's Weibo SSO
     * settings go to the login panel through AuthenticationManager (autoLogin, clientId, channel: extras "3", "4", "5").
     */
    public void init() {
        com.netease.mpay.storage.AccountStore.migrate(activity, appId);
        AuthenticationManager.getInstance().initialize(activity, appId);
        AuthenticationManager.getInstance().autoLogin = config.mWeiboSso;
        AuthenticationManager.getInstance().clientId = config.mWeiboAppKey;
        AuthenticationManager.getInstance().channel = config.mWeiboRedirectUrl;
        AuthenticationManager.getInstance().setCurrentActivity(activity);
        activity.runOnUiThread(new MpayApiInitRunnable(this));
    }

    void runInit() {
        ConfigLoader.getInstance(activity, appId).fetchConfigQuietly(activity, appId);
    }

    /** Opens the login panel; the outcome goes to the callback. */
    public void login(AuthenticationCallback callback) {
        this.authCallback = this.callback = callback;
        startLogin(null);
    }

    void startLogin(Integer requestCode) {
        AuthenticationManager.getInstance().setCurrentActivity(activity);
        AuthenticationManager.getInstance().login(activity, appId, config, userType, dispatcher(), false, requestCode);
    }

    /** Opens the page that binds the logged-in guest to a URS account; the outcome goes to the callback. */
    public void bindGuestUser(AuthenticationCallback callback) {
        this.authCallback = this.callback = callback;
        bindGuestUser();
    }

    void bindGuestUser() {
        AuthenticationManager.getInstance().setCurrentActivity(activity);
        AuthenticationManager.getInstance().bindAccount(activity, appId, config, userType, dispatcher(), false, null);
    }

    /** Logs in again for the request code (after the config could not be read several times). */
    void retryAuth(Integer requestCode) {
        startLogin(requestCode);
    }

    // The steps the deferred actions and dialogs of this class run.

    /** Nothing more to show: the game hears that the mpay dialog ended. */
    static void notifyDialogFinish(MpayApi api, AuthenticationCallback callback) {
        callback.onDialogFinish();
    }

    /** Switches the account: the login panel opens after logging the current account out. */
    static void promptSwitchAccount(MpayApi api, AuthenticationCallback callback, Integer requestCode) {
        AuthenticationManager.getInstance().loginWithPrompt(api.activity, api.appId, api.config, api.userType, true,
                callback, false, requestCode);
    }

    /** A kept account could not log in: the message is shown, and its button forgets the account and logs in anew. */
    static void showReloginConfirm(MpayApi api, com.netease.mpay.storage.AccountStore store, com.netease.mpay.model.AccountInfo account,
                            String message, Integer requestCode) {
        new com.netease.mpay.widget.DialogHelper(api.activity).showConfirm(message,
                api.activity.getString(R.string.netease_mpay__login_relogin), new ConfirmClickListener2(api, store, account, requestCode));
    }

    /** Logs in anew. */
    static void restartLogin(MpayApi api, Integer requestCode) {
        api.startLogin(requestCode);
    }

    /** Opens a screen for the request code. */
    static void launchScreen(MpayApi api, String screen, android.os.Bundle extras, Integer requestCode) {
        AuthenticationManager.getInstance().launchActivity(api.activity, screen, extras, api.config, false, requestCode);
    }

    // ---- pay area: the game's pay call ----

    /**
     * Pays the order the game's server made for the server and role, through the channel ("epay" wallet, "mcard"
     * card, "weixinpay", "alipay", "uppay" UnionPay), once the pre-pay security check allows it (PayEntryPage). The
     * pay screen's result comes back on the callback, on the main thread: 0 paid, 2 not paid or not known, 3 the
     * login expired or none is logged in.
     */
    public void pay(String orderId, String serverId, String roleName, String channel, PaymentCallback callback) {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("0", orderId);
        extras.putString("1", serverId);
        extras.putString("3", roleName);
        extras.putString("4", channel);
        extras.putString("5", appId);
        extras.putString("user_type", userType);
        extras.putSerializable("10", config);
        extras.putLong("6", PaymentCallbackRegistry.put(new PaymentResultPoster(this,
                new android.os.Handler(android.os.Looper.getMainLooper()), callback)));
        new PayEntryPage(this, extras).start();
    }

    // ---- center: enter game ----

    /**
     * Listens for enter-game links (EnterGameActivity) of these operations; what they ask ends at
     * the callback (onEnterGame, or a login of the account the link is for).
     */
    public void registEnterGame(java.util.ArrayList<String> ops, AuthenticationCallback callback) {
        this.authCallback = this.callback = callback;
        EnterGameFlow.startEnterGame(activity, appId, ops, new EnterGameHandler(this));
    }

    /** Stops listening for enter-game links. */
    public void unregistEnterGame() {
        EnterGameManager.getInstance().reset();
    }

    // ---- center: user centre ----

    /** Opens the user centre of the logged-in account; logouts and logins it starts end at the callback. */
    public void openUserCenter(AuthenticationCallback callback) {
        this.authCallback = this.callback = callback;
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("0", appId);
        extras.putString("user_type", userType);
        extras.putSerializable("1", config);
        extras.putLong("2", AuthenticationManager.getInstance().authCallbacks.put(callback));
        activity.startActivity(MpayActivity.getLaunchIntent(activity, "user_center", extras));
    }

    // ---- api: the game's calls without screens and the steps its callbacks run ----

    /** The game's callback as the mpay screens get it: results reach the game through AuthCallbackDispatcher. */
    AuthenticationCallback dispatcher() {
        return new AuthCallbackDispatcher(this, authCallback);
    }

    /** Logs the player out: the account of this user type stays kept, its login ends, and the game hears onLogout. */
    public void logout(AuthenticationCallback callback) {
        this.authCallback = this.callback = callback;
        com.netease.mpay.storage.AccountStore store = new com.netease.mpay.storage.AccountStore(activity, appId);
        com.netease.mpay.model.AccountInfo account = store.accounts().getCurrent(userType);
        if (account != null) {
            store.accounts().logout(account.accountId, userType);
        }
        dispatcher().onLogout(account == null ? null : account.uid);
    }

    /** The session a login started (LoginSuccessTask) ends: AppManager's logged-in game and the cached feedback token go. */
    void clearSession() {
        AppManager.getInstance().onLogin(null);
        FeedbackPage.TokenCache.getInstance().remove(appId);
    }

    /** Runs after the game's onLoginSuccess returned; no further step is known from the code. */
    static void afterLoginSuccess(MpayApi api) {
    }

    /**
     * Uploads the role the player plays (e.g. "server", "role_id", "role_name", "level") for the
     * logged-in account, once per account and values, when the game's config allows it; the
     * server's answer shows as a message when the config turns debug logging on.
     */
    public void uploadRoleInfo(java.util.HashMap<String, String> roleInfo) {
        new RoleInfoUploadTask(this, roleInfo,
                new com.netease.mpay.storage.AccountStore(activity, appId).configs().getAccountConfig()).execute(new Void[0]);
    }

    /** The uploaded role info as the message shows it: one "key: value" line each, in key order. */
    static String formatRoleInfo(MpayApi api, java.util.Map<String, String> values) {
        StringBuilder text = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : new java.util.TreeMap<String, String>(values).entrySet()) {
            text.append(text.length() > 0 ? "\n" : "").append(e.getKey()).append(": ").append(e.getValue());
        }
        return text.toString();
    }

    /** Asks the server for the status of the logged-in account's login; null when none is logged in. */
    public void queryStatus(String payload, ServerQueryTask.ResultCallback callback) {
        new ServerQueryTask(activity, appId, userType, payload, callback).execute();
    }

    /** Logs in the account with its id and token without screens; the outcome comes on the main thread. */
    public void loginWithToken(String accountId, String token, BackgroundAuthenticationCallback callback) {
        new LoginTask(activity, appId, accountId, token, appId, new BackgroundAuthCallbackRelay(this,
                new android.os.Handler(android.os.Looper.getMainLooper()), callback)).execute();
    }

    /**
     * Opens the deposit ("recharge") for the request code once the pre-pay security check allows it
     * (the account's e-mail is verified); else the security setup opens for the deposit
     * (set_security, "prepay_set_security"), which starts the deposit itself when it ends.
     */
    public void recharge(Integer requestCode) {
        new com.netease.mpay.login.task.LoginSecurityTask(activity, config, appId, userType,
                new MpayApiCallRunnable(this, requestCode), com.netease.mpay.login.task.LoginSecurityTask.SecurityMode.API,
                requestCode).execute();
    }

    /** The check allowed it: the deposit opens with the extras the security setup gives it (ReceiptActivityController). */
    void processResult(Integer requestCode) {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("0", appId);
        extras.putString("user_type", userType);
        extras.putSerializable("1", config);
        launchScreen(this, "recharge", extras, requestCode);
    }

    /**
     * Verifies the account's mobile on the account server's confirm-mobile page, once the game's
     * config is in place (a config that cannot be read shows its reason, or after too many read
     * failures the login starts again); the page's outcome goes to the callback.
     */
    public void verifyMobile(VerifyMobileCallback callback, Integer requestCode) {
        ConfigLoader.getInstance(activity, appId).fetchConfig(activity, appId, true,
                new ServerErrorCallback(this, requestCode, new VerifyMobileRelay(this, callback, requestCode)));
    }

    /** Switches the account: the current one is logged out (onLogout) and the login panel opens; the outcome goes to the callback. */
    public void switchAccount(AuthenticationCallback callback, Integer requestCode) {
        this.authCallback = this.callback = callback;
        new AccountSwitchListener(this, requestCode).perform();
    }

    /** Logs in anew: the login panel opens for the request code; the outcome goes to the callback. */
    public void relogin(AuthenticationCallback callback, Integer requestCode) {
        this.authCallback = this.callback = callback;
        new ReloginCallback(this, requestCode).perform();
    }

    /**
     * Checks the logged-in account's kept login with the server and hands the game the user it gives: a mobile
     * account through its record (RecordLoginTask), any other through its token (LoginTask).
     */
    public void refreshUser(RefreshAuthenticatedUserCallback callback) {
        com.netease.mpay.storage.AccountStore store = new com.netease.mpay.storage.AccountStore(activity, appId);
        com.netease.mpay.model.AccountInfo account = store.accounts().getCurrent(userType);
        com.netease.mpay.model.LoginInfo info = store.loginInfo().get();
        if (account == null) {
            callback.onFail(activity.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
        } else if (account.loginType == 7) {
            com.netease.mpay.model.AccountRecord2 record = com.netease.mpay.model.AccountRecord2.from(account);
            new com.netease.mpay.login.task.RecordLoginTask(activity, appId, appId, new com.netease.mpay.login.task.RecordLoginTask.Params(
                    record.getAccount(), record.getToken()), new RefreshUserCallbackAdapter(this, callback)).disableProgress().execute();
        } else {
            new LoginTask(activity, appId, info.deviceId, info.deviceKey, account, userType, false,
                    new UserInfoRefreshCallback(this, info, callback)).execute();
        }
    }

    /**
     * Asks the game's server for the Alitv payment of the logged-in account on the channel; the answer goes to the
     * callback, which hears the failure at once when nobody is logged in.
     */
    public void prepareAlitvpay(String channel, PrepareAlitvpayCallback callback) {
        if (new com.netease.mpay.storage.AccountStore(activity, appId).accounts().getCurrent(userType) == null) {
            callback.onFailed(activity.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
        } else {
            new AlitvpayPrepareTask(this, channel, callback).execute(new Void[0]);
        }
    }

    /**
     * Logs the account logged in last in by itself (as at the game's start): a login that fails shows its reason,
     * whose button forgets the account and opens the login panel; without a kept login the game hears onDialogFinish
     * once the config is in place.
     */
    public void autoLogin(AuthenticationCallback callback, Integer requestCode) {
        this.authCallback = this.callback = callback;
        com.netease.mpay.storage.AccountStore store = new com.netease.mpay.storage.AccountStore(activity, appId);
        com.netease.mpay.model.AccountInfo account = store.accounts().getCurrent(userType);
        com.netease.mpay.model.LoginInfo info = store.loginInfo().get();
        if (account == null || account.token == null) {
            ConfigLoader.getInstance(activity, appId).fetchConfig(activity, appId, true,
                    new ServerErrorCallback(this, requestCode, new DialogFinishRelay(this)));
        } else {
            new LoginTask(activity, appId, info.deviceId, info.deviceKey, account, userType, true,
                    new LoginCallback2(this, info, store, account, requestCode)).execute();
        }
    }

    /** Opens the confirm-mobile page for the request code, handing it the callback. */
    static void openVerifyMobilePage(MpayApi api, VerifyMobileCallback callback, Integer requestCode) {
        launchScreen(api, "web_link", LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(api.appId,
                api.config, api.userType, LoginWebPresenter2.PageTarget.URS_CONFIRM_RELATED_MOBILE, true)
                .withVerifyMobileCallback(callback)), requestCode);
    }

    // ---- social ----

    /** Loads the friends of the logged-in account who play the game; the list or a failure code comes on the callback. */
    public void getFriends(com.netease.mpay.social.GetFriendsCallback callback) {
        new com.netease.mpay.social.FriendLoader(activity, appId, appId, userType, callback).getFriends();
    }

    // ---- forum ----

    /** The game's return-to-game step: the game's forum, else its return page, as the game's config says. */
    public void returnGame() {
        new ReturnGameListener(this).perform();
    }
}
