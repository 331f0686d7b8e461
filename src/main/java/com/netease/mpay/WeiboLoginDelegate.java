/*
 * Runs a Weibo login for a host FragmentActivity. onCreate reads the app id, config, Weibo key and
 * redirect URL from the intent and starts SSO, whose result returns through onActivityResult to
 * WeiboAuthCallback. That callback stores the token and starts LoginInfoTask, which exchanges the
 * Weibo uid and token for an account on the server. A failure leads either to a verification web
 * page or to a retry/cancel alert, and a success reaches finishLogin, which saves the account and
 * session and returns the login data as intent extras.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.social.SocialSessionHelper;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboLoginDelegate extends BaseActivity {

    private String appId;
    private MpayConfig config;
    private AccountStore dataStore;
    private ServerApi serverApi;

    private String appKey;
    private String redirectUrl;
    private AuthInfo authInfo;
    SsoHandler ssoHandler;
    Oauth2AccessToken accessToken;
    /**
     * A single listener shared by every authorization and retry, so each result reaches the same
     * callback.
     */
    WeiboAuthListener authListener = new WeiboAuthCallback(this);
    private boolean needVerify;
    private String verifyUrl;
    private String userType;


    public WeiboLoginDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override public void onPreCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);

        Intent intent = activity.getIntent();
        appId = intent.getStringExtra("0");
        // Without an app id, the activity ends with RESULT_CANCELED before the stores, API and SDK
        // objects are created, so those fields stay null.
        if (appId == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }

        userType = intent.getStringExtra("user_type");
        config = (MpayConfig) intent.getSerializableExtra("1");
        // A missing config falls back to defaults, so config is not null past this point.
        if (config == null) {
            config = new MpayConfig();
        }
        ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);

        dataStore = new AccountStore(activity, appId);
        serverApi = new ServerApi(activity, appId);

        appKey = intent.getStringExtra("2");
        redirectUrl = intent.getStringExtra("3");
        authInfo = new AuthInfo(activity, appKey, redirectUrl, null);

        ssoHandler = new SsoHandler(activity, authInfo);
        ssoHandler.authorize(authListener);
    }

    class LoginInfoTask extends android.os.AsyncTask<Void, Void, Result.TaskResult<ServerApi.AuthResult>> {

        // Enclosing delegate, used by the verify and dialog callbacks
        final WeiboLoginDelegate outer = WeiboLoginDelegate.this;

        DialogHelper progressDialog;

        protected Result.TaskResult<ServerApi.AuthResult> fetchLoginInfo(Void... params) {
            // Reset on each run, so a verify requirement from an earlier attempt cannot send a
            // later failure to the verify page.
            needVerify = false;

            final Oauth2AccessToken token = accessToken;
            // With no token the server is never called, and the error's null message is later
            // passed to the alert.
            if (null == token) {
                return new Result.TaskResult<ServerApi.AuthResult>().error(null);
            }

            Result.TaskResult<ServerApi.AuthResult> ret;
            try {
                String sessionId = new UserInfoLoader(activity, appId).loadUserInfo().sessionId;
                final ServerApi.AuthResult result = serverApi.weiboLogin(sessionId, accessToken.getUid(), accessToken.getToken());
                ret = new Result.TaskResult<ServerApi.AuthResult>().ok(result);
            } catch (ServerApi.SessionExpiredException e) {
                // An expired session clears the stored login info and every saved account before
                // reporting the error.
                dataStore.loginInfo().clear();
                dataStore.accounts().clear();
                ret = new Result.TaskResult<ServerApi.AuthResult>().error(e.getErrorMessage());
            } catch (ServerApi.VerifyRequiredException e) {
                // needVerify and verifyUrl are written here on the background thread and read by
                // onLoginResult to choose the verify page over the alert.
                needVerify = true;
                verifyUrl = e.getVerifyUrl();
                ret = new Result.TaskResult<ServerApi.AuthResult>().error(e.getErrorMessage());
            } catch (ServerApi.ApiException e) {
                ret = new Result.TaskResult<ServerApi.AuthResult>().error(e.getErrorMessage());
            }
            return ret;
        }

        protected void onLoginResult(Result.TaskResult<ServerApi.AuthResult> result) {
            if (!result.success) {
                if (needVerify) {
                    new LoginWebLinks().startSeniorVerifyWeb(activity, appId, userType, verifyUrl, new VerifyCallback2(this));
                } else {
                    // For other failures, the server message is shown with retry (re-authorize
                    // through SSO) and cancel (finish with code 4).
                    progressDialog.showAlert(result.message, activity.getString(R.string.netease_mpay__login_login_failed_login_act_refresh), new RetryClickListener6(this), activity.getString(R.string.netease_mpay__login_login_failed_login_act_cancel), new CancelClickListener8(this), false);
                }
            } else {
                finishLogin(result.value);
            }
        }

        @Override
        protected Result.TaskResult<ServerApi.AuthResult> doInBackground(Void... params) {
            return fetchLoginInfo(params);
        }
        @Override
        protected void onPostExecute(Result.TaskResult<ServerApi.AuthResult> result) {
            onLoginResult(result);
        }

        @Override protected void onPreExecute() {
            // Created before the background work starts, so the dialog exists when onLoginResult
            // or VerifyCallback2 shows an alert.
            this.progressDialog = new DialogHelper(activity);
        }
    }

    void finishLogin(ServerApi.AuthResult result) {
        // A stored account with this account id and a user id is bound to the current session in
        // the background, without waiting for the result.
        AccountInfo lastSelectedAccount = dataStore.accounts().find(result.accountId);

        if (lastSelectedAccount != null && lastSelectedAccount.userId != null) {
            new BindAccountTask(lastSelectedAccount, dataStore.loginInfo().get()).execute();
        }
        // The value 3 used here is also passed to LoginWelcomeTask and put in extra "5".
        AccountInfo selected = new AccountInfo(result.userId, result.accountId, result.token, result.loginAccount, 0, 3, result.mobileId, result.udid, true, true);
        dataStore.accounts().save(selected, userType, true);

        SocialSessionHelper.saveSession(activity, appId, userType, accessToken);
        String sessionId = dataStore.loginInfo().get().sessionId;
        new LoginWelcomeTask(activity, appId, result.userId, 3, userType).showWithUser(result.mobileId, result.udid);
        Intent result1 = new Intent();
        Bundle extras = new Bundle();
        extras.putString("0", sessionId);
        extras.putString("1", result.accountId);
        extras.putString("2", result.token);
        extras.putInt("5", 3);
        // Extra "3" is set only when the server returned a login account; the other extras are
        // always set, even when their values are null.
        if (result.loginAccount != null) {
            extras.putString("3", result.loginAccount);
        }
        extras.putString("6", result.userId);
        extras.putString("12", result.mobileId);
        extras.putString("13", result.udid);
        result1.putExtras(extras);
        activity.setResult(0, result1);
        activity.finish();
    }

    /**
     * Binds a stored account's user id and name to the session; with no onPostExecute, its result
     * is discarded.
     */
    public class BindAccountTask extends AsyncTask<Void, Void, Result.TaskResult<String>> {
        LoginInfo session;
        String userId;
        String accountName;

        public BindAccountTask(AccountInfo accountInfo, LoginInfo sessionInfo) {
            session = sessionInfo;
            userId = accountInfo.userId;
            accountName = accountInfo.accountName;
        }

        protected Result.TaskResult<String> bindAccount(Void... params) {
            try {
                if (userId != null) {
                    serverApi.bindAccount(session.sessionId, session.sessionToken, userId, accountName);
                }
                return new Result.TaskResult<String>().ok(null);
            } catch (ServerApi.ApiException e) {
                return new Result.TaskResult<String>().error(e.getErrorMessage());
            }
        }

        @Override
        protected Result.TaskResult<String> doInBackground(Void... params) {
            return bindAccount(params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler is null after an early return from onCreate; otherwise the SDK needs this
        // result to finish SSO and call authListener.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
