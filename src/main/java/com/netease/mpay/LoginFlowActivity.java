/*
 * Runs one login for a caller and reports success or cancellation through a LoginResultHandler.
 * buildArguments packs the caller's values under numeric keys and parks the handler in a static
 * holder, storing only its id; readIntentExtras reads the values back and fetches the handler by
 * that id. onCreate then relogs a stored account that has a token and device id, or else
 * dispatches on loginType to an OAuthLauncher or to guest login. Outcomes come back through
 * onActivityResult, LoginCompletionCallback, TokenResultCallback or showErrorAndFinish.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.login.task.RecordLoginTask;
import com.netease.mpay.login.task.ResultHandlerBase;
import com.netease.mpay.login.task.TokenReloginTask;
import com.netease.mpay.login.OAuthLauncher;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.UrsLogin;

/**
 * 该类用于跳转到 登陆相关的子 Activity
 */
public class LoginFlowActivity extends BaseActivity {

    public LoginFlowActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Outcome sink for one login run; the paths here finish the activity before calling one of
     * these methods.
     */
    public interface LoginResultHandler {
        void onSucceeded();
        void onCancelled();
    }

    /**
     * Static, so a handler can cross to another screen as a long id: buildArguments stores it, and
     * readIntentExtras looks it up.
     */
    private static com.netease.mpay.widget.ResultHolder<LoginResultHandler> pendingCallbacks = new com.netease.mpay.widget.ResultHolder<LoginResultHandler>();

    private MpayConfig config;

    String appId;
    String gameId;
    private String accountId;
    private String loginParam;
    /**
     * Selects the branch in dispatchLoginMode; it defaults to 1 when the extra is missing.
     */
    private int loginType;
    private String loginToken;
    private String ticket;
    private boolean autoLogin;

    /**
     * Stays null unless a positive callback id arrived with the intent.
     */
    LoginResultHandler resultHandler;

    /**
     * Used by showErrorAndFinish to display the error message.
     */
    private com.netease.mpay.widget.DialogHelper loadingDialog;

    /**
     * Opened in onCreate and passed to the relogin dialog.
     */
    AccountStore mAccountStore;

    /**
     * The keys must match the ones readIntentExtras reads. The handler itself is not put in the
     * bundle: if the holder returns id 42, only 42 is stored, and the receiving screen fetches the
     * handler with it.
     */
    public static Bundle buildArguments(String appId,
                                        String gameId,
                                        MpayConfig config,
                                        String accountId, String loginParam, int loginType, String loginToken, String ticket, boolean autoLogin,
                                        LoginResultHandler resultHandler) {

        Bundle bundle = new Bundle();

        bundle.putString("0", appId);
        bundle.putString("1", gameId);
        bundle.putSerializable("2", config);

        bundle.putString("3", accountId);

        bundle.putString("4", loginParam);
        bundle.putInt("5", loginType);
        bundle.putString("6", loginToken);
        bundle.putString("7", ticket);
        bundle.putBoolean("8", autoLogin);

        long callbackId = pendingCallbacks.put(resultHandler);
        bundle.putLong("9", callbackId);

        return bundle;
    }


    /**
     * Used for the stored-account relogin started from onCreate: login success and dialog finish
     * close the activity and report to resultHandler, while the other callbacks do nothing.
     */
    private class LoginCompletionCallback implements AuthenticationCallback {
        LoginCompletionCallback() {
        }

        @Override
        public void onLoginSuccess(User user) {
            activity.finish();
            resultHandler.onSucceeded();
        }

        @Override
        public void onDialogFinish() {
            activity.finish();
            resultHandler.onCancelled();
        }

        @Override
        public void onGuestBindSuccess(User user) {
        }


        @Override
        public void onEnterGame(String transId, String signture) {
        }

        @Override
        public void onLogout(String username) {
        }
    }

    /**
     * Maps relogin task outcomes to follow-up screens. Errors and messages open the frozen or
     * locked screen; login and bind results open the set-security screen; account results open the
     * guide screen; notify opens SMS verification; retry, cancel and pair actions show a relogin
     * dialog; server info records welcome data and reports success.
     */
    private class LoginCallbackAdapter extends ResultHandlerBase {

        private AccountInfo accountInfo;
        private AuthenticationCallback callback;
        private Integer requestCode;

        LoginCallbackAdapter(AccountInfo accountInfo, AuthenticationCallback callback, Integer requestCode) {
            this.accountInfo = accountInfo;
            this.callback = callback;
            this.requestCode = requestCode;
        }

        @Override
        public void showError(String message) {
            startFrozenLogin(message, callback, requestCode);
        }

        @Override
        public void showMessage(String message) {
            startLockedLogin(message, callback, requestCode);
        }

        @Override
        public void onLoginResult(String username, String currentPassword, String oldPassword) {
            // A login result opens the screen with fixPassword set and the old password, while a
            // bind result sets the dialog flag and passes no old password.
            startLoginWithBind(username, currentPassword, false, true, oldPassword, callback, requestCode);
        }

        @Override
        public void onBindResult(String username, String password) {
            startLoginWithBind(username, password, true, false, null, callback, requestCode);
        }

        @Override
        public void onPairAction(String message, String loginSuccessMessage) {
            showReloginDialog(mAccountStore, accountInfo, loginSuccessMessage, callback, requestCode);
        }

        @Override
        public void onRetry(String message) {
            showReloginDialog(mAccountStore, accountInfo, message, callback, requestCode);
        }

        @Override
        public void onNotify(String loginSuccessMessage) {
            startDefaultLogin(loginSuccessMessage, callback, requestCode);
        }

        @Override
        public void onCancel(String message) {
            showReloginDialog(mAccountStore, accountInfo, message, callback, requestCode);
        }

        @Override
        public void onAccountResult(String username, String currentPassword, boolean autoLogin, ServerApi.AccountCheckResult checkResult) {
            startLoginWithAccount(username, currentPassword, autoLogin, checkResult, callback, requestCode);
        }

        @Override
        public void onServerInfo(String game, String open, String openid, String token, int expires,
                                 String nickname, String openDeviceId, String openCuDeviceToken) {


            // Welcome data is recorded first, then success is reported with a User built from the
            // server fields.
            new LoginWelcomeTask(activity, appId, game, expires, LoginFlowActivity.this.gameId).
                    withServerInfo(openDeviceId, openCuDeviceToken);

            callback.onLoginSuccess(new User(open, openid, token, expires, nickname, openDeviceId, openCuDeviceToken));
        }
    }

    /**
     * Shows the message with a relogin button whose click PayDialogClickListener handles for this
     * store and account.
     */
    final void showReloginDialog(AccountStore store, AccountInfo account, String message, AuthenticationCallback callback, Integer requestCode) {
        new com.netease.mpay.widget.DialogHelper(activity).showAlert(message, activity.getString(com.netease.mpay.widget.R.string.netease_mpay__login_relogin), new PayDialogClickListener(this, store, account));
    }


    /**
     * Each start helper wraps a LoginAction in a bundle and launches the mobile_login screen
     * through AuthenticationManager with the same config and the given request code.
     */
    private void startDefaultLogin(String reason, AuthenticationCallback callback, Integer requestCode) {
        Bundle bundle = LoginAction.toBundle(new LoginAction.ForceVerifySmsAction(appId, gameId, config, reason, true, callback));
        AuthenticationManager.getInstance().launchActivity(activity, "mobile_login", bundle, config, true, requestCode);
    }

    private void startLoginWithAccount(String message, String username, boolean bind, ServerApi.AccountCheckResult resendMode, AuthenticationCallback callback, Integer requestCode) {

        Bundle bundle = LoginAction.toBundle(new LoginAction.GuideSetSecurityAction(appId, gameId, config, message, true, callback, username, bind, resendMode));

        AuthenticationManager.getInstance().launchActivity(activity, "mobile_login", bundle, config, true, requestCode);
    }

    private void startLoginWithBind(String message, String currentPassword, boolean withDialog, boolean fixPassword, String oldPassword, AuthenticationCallback callback, Integer requestCode) {
        Bundle bundle = LoginAction.toBundle(new LoginAction.ForceSetSecurityAction(appId, gameId, config, message, true, callback, currentPassword, withDialog, fixPassword, oldPassword));

        AuthenticationManager.getInstance().launchActivity(activity, "mobile_login", bundle, config, true, requestCode);
    }


    /**
     * Shows the error through the dialog helper, finishes, then reports cancel only if a handler
     * was found.
     */
    void showErrorAndFinish(String errorMsg) {
        loadingDialog.showMessage(errorMsg);
        activity.finish();

        if (resultHandler != null) {
            resultHandler.onCancelled();
        }
    }


    /**
     * Same screen as startLockedLogin, but in the FROZEN state instead of LOCKED.
     */
    private void startFrozenLogin(String payId, AuthenticationCallback callback, Integer requestCode) {
        Bundle bundle = LoginAction.toBundle(new LoginAction.MobileFrozenAction(appId, gameId, config, payId, true, callback, LoginAction.MobileFrozenAction.FrozenState.FROZEN));

        AuthenticationManager.getInstance().launchActivity(activity, "mobile_login", bundle, config, true, requestCode);
    }

    private void startLockedLogin(String gpuInfo, AuthenticationCallback callback, Integer requestCode) {
        Bundle bundle = LoginAction.toBundle(new LoginAction.MobileFrozenAction(appId, gameId, config, gpuInfo, true, callback, LoginAction.MobileFrozenAction.FrozenState.LOCKED));

        AuthenticationManager.getInstance().launchActivity(activity, "mobile_login", bundle, config, true, requestCode);
    }


    /**
     * Reads back the extras that buildArguments wrote under the same keys. The callback id must be
     * positive to fetch a handler, so the -1 default leaves resultHandler null.
     */
    private void readIntentExtras() {

        Intent intent = activity.getIntent();

        this.appId = intent.getStringExtra("0");
        this.gameId = intent.getStringExtra("1");
        this.config = (MpayConfig) intent.getSerializableExtra("2");
        if (this.config != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, this.config.mScreenOrientation);
        }

        this.accountId = intent.getStringExtra("3");

        this.loginParam = intent.getStringExtra("4");
        this.loginType = intent.getIntExtra("5", 1);
        this.loginToken = intent.getStringExtra("6");
        this.ticket = intent.getStringExtra("7");
        this.autoLogin = intent.getBooleanExtra("8", false);


        long callbackId = intent.getLongExtra("9", -1);

        if (callbackId > 0) {
            resultHandler = pendingCallbacks.get(callbackId);
        }

    }

    /**
     * Chooses the login route by loginType, and each launcher call gets its own number from 1 to
     * 7; these are the request codes that onActivityResult accepts. Example: loginType 4 reads the
     * stored account by accountId and calls loginWithAccount with 6. Types without a case, such as
     * 6 or 8, start nothing.
     */
    final void dispatchLoginMode() {

        OAuthLauncher launcher = new OAuthLauncher(activity, config, appId,
                loginToken,
                ticket,
                autoLogin,
                gameId);

        switch (loginType) {
            case 1:
                launcher.loginWithPassport(loginParam, 1);
                break;

            case 2:
                // Guest login runs in place; TokenResultCallback finishes and reports through this
                // activity's handler.
                LoginController controller = new LoginController(activity, appId, this.gameId, false, new TokenResultCallback(this));
                controller.guestLogin();
                break;

            case 3:
                launcher.loginWithToken(appId, 2);
                break;

            case 4: {
                AccountInfo accountInfo = new AccountStore(activity, appId).accounts().get(accountId);
                launcher.loginWithAccount(accountInfo, 6);
            }

            break;

            case 5:{

                AccountInfo accountInfo = new AccountStore(activity, appId).accounts().get(accountId);

                launcher.setSecurity(accountInfo, 7);

            }

            break;

            case 7:{

                launcher.loginWithSms(loginParam, 3);

            }
            break;

            case 9:
                // When the Weixin or QQ call returns false, the matching not-installed string is
                // shown and the run ends as cancelled.
                if (!launcher.loginWithWeixin(4))
                {
                    showErrorAndFinish(activity.getString(com.netease.mpay.widget.R.string.netease_mpay__login_oauth_weixin_not_installed));
                }
                break;

            case 10:
                if (!launcher.loginWithQq(5)) {
                    showErrorAndFinish(activity.getString(com.netease.mpay.widget.R.string.netease_mpay__login_oauth_qq_not_installed));
                }
                break;

        }
    }

    /**
     * Finishes first, then reports success only for one of the seven request codes with resultCode
     * 0; everything else is reported as cancelled. Example: requestCode 6 with resultCode 0 gives
     * onSucceeded, while requestCode 6 with resultCode 1 gives onCancelled.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        activity.finish();

        if (((requestCode == 1
                || requestCode == 2
                || requestCode == 6
                || requestCode == 5
                ||requestCode == 7
                || requestCode == 3
                || requestCode == 4
        ) && resultCode == 0)) {
            resultHandler.onSucceeded();
        } else {
           resultHandler.onCancelled();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read first, because appId and accountId feed the store lookups below.
        readIntentExtras();

        this.loadingDialog = new com.netease.mpay.widget.DialogHelper(activity);

        mAccountStore = new AccountStore(activity, appId);

        AccountInfo accountInfo = mAccountStore.accounts().get(this.accountId);
        LoginInfo loginInfo = mAccountStore.loginInfo().get();

        // If the account, login info, token or device id is missing, the loginType route runs;
        // otherwise the stored account is relogged with LoginCompletionCallback and no request
        // code.
        if (accountInfo == null || loginInfo == null
                || TextUtils.isEmpty(accountInfo.token) || TextUtils.isEmpty(loginInfo.deviceId)) {
            dispatchLoginMode();


        } else {
            dispatchLogin(loginInfo, accountInfo, null, new LoginCompletionCallback());
        }
    }

    /**
     * Picks the relogin task by the stored account's loginType. Type 7 uses its record's account
     * and token; type 1 with a related login uses a token relogin by username; all other types use
     * LoginTask with the device id and key. The first two report through LoginCallbackAdapter, the
     * last through LoginResultListener.
     */
    private void dispatchLogin(LoginInfo loginInfo, AccountInfo accountInfo, Integer requestCode, AuthenticationCallback callback) {


        if (7 == accountInfo.loginType) {

            AccountRecord2 payRecord = AccountRecord2.from(accountInfo);

            LoginCallbackAdapter adapter = new LoginCallbackAdapter(accountInfo, callback, requestCode);

            new RecordLoginTask(activity, appId, gameId, new RecordLoginTask.Params(payRecord.getAccount(), payRecord.getToken()), adapter).setProgressMessage(activity.getString(com.netease.mpay.widget.R.string.netease_mpay__login_login_in_progress)).execute(new Integer[]{});

        } else if (1 == accountInfo.loginType && UrsLogin.from(accountInfo).isRelatedLogin()) {

            new TokenReloginTask(activity, appId, gameId, new TokenReloginTask.TokenParam(accountInfo.username), new LoginCallbackAdapter(accountInfo, callback, requestCode)).execute(new Integer[]{});

        } else {
            new LoginTask(activity, appId, loginInfo.deviceId, loginInfo.deviceKey, accountInfo, gameId, true, new LoginResultListener(this, loginInfo, callback, accountInfo, requestCode)).execute(new Integer[]{});

        }
    }

}
