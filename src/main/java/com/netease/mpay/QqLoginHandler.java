/*
 * Runs a QQ sign-in inside a host activity and turns it into a game-account login. onResume starts
 * the QQ SDK login once, and its result comes back through onActivityResult into the IUiListener
 * callbacks. A parsed QQ token starts QqLoginTask, which exchanges it with the server on a
 * background thread and stores the account. The caller gets result code 0 with account values on
 * success, or code 4 on a cancel or a QQ error. Failures can instead show a retry dialog, and a
 * server demand for verification first opens a web page.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.auth.AuthConfig;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.LoadingDialog;
import com.netease.mpay.widget.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqLoginHandler extends BaseActivity implements IUiListener {

    Resources resources;
    String appId;
    String userType;

    private boolean started;
    private Tencent tencent;
    private boolean needsVerify;
    private String verifyUrl;

    private MpayConfig config;

    public QqLoginHandler(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Retry restarts the QQ SDK login through RetryClickListener3, and cancel ends the screen with
     * result code 4.
     */
    void showLoginError(String message) {
        DialogHelper dialogHelper = new DialogHelper(activity);
        dialogHelper.showConfirm(message,
                activity.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
                new RetryClickListener3(this),
                activity.getString(R.string.netease_mpay__login_login_failed_login_act_cancel),
                new CancelClickListener4(this),
                false);
    }

    /**
     * This is the shared success exit for the direct server login and the verification path. The
     * welcome banner uses bind type 10, the same value written under key "5". Key "3" is added
     * only when the server returned a complete username. The login token comes from the user-info
     * call, not from the server login.
     */
    void finishWithResult(ServerApi.AuthResult result, LoginInfo loginInfo) {
        LoginWelcomeTask welcomeTask = new LoginWelcomeTask(activity, appId, result.token, 10, userType);
        welcomeTask.showWithUser(result.nickname, result.avatar);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("0", loginInfo.loginToken);
        bundle.putString("1", result.username);
        bundle.putString("2", result.userId);
        bundle.putString("12", result.nickname);
        bundle.putString("13", result.avatar);
        bundle.putInt("5", 10);
        if (result.completeUsername != null) {
            bundle.putString("3", result.completeUsername);
        }
        bundle.putString("6", result.token);
        intent.putExtras(bundle);
        activity.setResult(0, intent);
        activity.finish();
    }

    /**
     * A fresh SDK instance is created on every call, so a retry replaces the one from earlier
     * attempts. This handler is the listener for completion, cancel or error.
     */
    final void startTencentLogin() {
        tencent = Tencent.createInstance(AuthConfig.getAppId(), activity.getApplicationContext());
        tencent.login(activity, AuthConfig.SCOPE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request and result codes of the QQ login screen
        if (10100 == requestCode
                && 10101 == resultCode) {
            tencent.handleLoginData(data, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);
        resources = activity.getResources();
        Intent intent = activity.getIntent();

        // Without an app id the screen ends straight away with result code 0 and no data.
        appId = intent.getStringExtra("0");
        if (appId == null) {
            activity.setResult(0);
            activity.finish();
        } else {
            userType = intent.getStringExtra("user_type");
            config = (MpayConfig) intent.getSerializableExtra("1");
            if (config == null) {
                config = new MpayConfig();
            }
            ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
            started = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag makes the SDK login start only on the first resume, so returning from the QQ
        // screen does not launch it again.
        if (!started) {
            started = true;
            startTencentLogin();
        }
    }

    @Override
    public void onCancel() {
        activity.setResult(4);
        activity.finish();
    }

    @Override
    public void onComplete(Object arg) {
        Logger.log("onComlete");
        // When parseAuthToken yields null the user gets the retry/cancel dialog. Otherwise the
        // token is exchanged with the server off the main thread.
        AuthConfig.AuthToken authResult = AuthConfig.parseAuthToken(arg);
        if (authResult == null) {
            showLoginError(activity.getResources().getString(R.string.netease_mpay__login_oauth_qq_login_failed));
        } else {
            new QqLoginTask(authResult).execute();
        }
    }

    @Override
    public void onError(UiError uiError) {
        activity.setResult(4);
        activity.finish();
    }

    /**
     * This is the background server login for one QQ token. onPreExecute shows a progress dialog,
     * and doInBackground logs in and saves the account. onPostExecute dismisses the dialog and
     * picks success, verification or error.
     */
    class QqLoginTask extends AsyncTask<Void, Void, Result.TaskResult<ServerApi.AuthResult>> {
        final QqLoginHandler outer = QqLoginHandler.this;
        private LoadingDialog progress;
        AuthConfig.AuthToken authResult;
        LoginInfo loginResult;

        public QqLoginTask(AuthConfig.AuthToken authResult) {
            this.authResult = authResult;
        }

        private Result.TaskResult<ServerApi.AuthResult> fetchLoginResult() throws ServerApi.ApiException {
            ServerApi serverApi = new ServerApi(activity, appId);
            AccountStore store = new AccountStore(activity, appId);

            UserInfoLoader userInfoLoader = new UserInfoLoader(activity, appId);
            // loginResult is filled before the server call, so OauthVerifyCallback still has it
            // when login throws for verification.
            loginResult = userInfoLoader.loadUserInfo();

            ServerApi.AuthResult result = serverApi.login(loginResult.loginToken, authResult.accessToken, authResult.openId);
            // The saved record pairs the server account with the QQ access token, open id and
            // expiry, under this handler's userType.
            store.accounts().save(new AccountRecord(result.token, result.username, result.userId, authResult.accessToken, authResult.openId, authResult.expiresIn, result.nickname, result.avatar, true, true),
                    userType, true);
            return new Result.TaskResult<ServerApi.AuthResult>().ok(result);
        }

        protected Result.TaskResult<ServerApi.AuthResult> loginInBackground(Void... params) {
            try {
                return fetchLoginResult();
            } catch (ServerApi.VerifyRequiredException e) {
                // These fields live on the outer handler. showLoginResult reads them on the main
                // thread to choose the web verification path.
                needsVerify = true;
                verifyUrl = e.getVerifyUrl();
                return new Result.TaskResult<ServerApi.AuthResult>().error(e.getErrorMessage());
            } catch (ServerApi.ApiException e) {
                Logger.log(e);
                return new Result.TaskResult<ServerApi.AuthResult>().error(e.getErrorMessage());
            }
        }

        protected void showLoginResult(Result.TaskResult<ServerApi.AuthResult> result) {
            progress.dismiss();
            if (!result.success) {
                // For verification, the web page opens with OauthVerifyCallback, which finishes or
                // fails the flow once the user completes it.
                if (needsVerify) {
                    (new LoginWebLinks()).startSeniorVerifyWeb(activity, appId, userType, verifyUrl, new OauthVerifyCallback(this));
                } else {
                    showLoginError(result.message);
                }
            } else {
                finishWithResult(result.value, loginResult);
            }
        }

        @Override
        protected Result.TaskResult<ServerApi.AuthResult> doInBackground(Void... params) {
            return loginInBackground(params);
        }

        @Override
        protected void onPostExecute(Result.TaskResult<ServerApi.AuthResult> result) {
            showLoginResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = LoadingDialog.create(activity,
                    R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text,
                    resources.getString(R.string.netease_mpay__login_login_in_progress),
                    false);
            progress.show();
        }
    }
}
