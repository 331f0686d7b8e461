package com.netease.mpay.login2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.netease.mpay.LoginWebLinks;
import com.netease.mpay.LoginWelcomeTask;
import com.netease.mpay.Result.TaskResult;
import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.EmailAccount;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.storage.AccountStore;

/**
 * Facebook sign-in of the "facebook_login" screen (LoginActivity), in the steps of GoogleLoginHelper: Facebook's
 * sign-in (LoginManager) hands over the player's Facebook id, e-mail and access token, then LoginTask logs in on the
 * game's server with them, or, with forceBind, binds the kept account under accountKey, whose account must be
 * bindAccount. A cancelled sign-in ends the screen without a result; a failed one ends it with 12 (13 when a forced
 * bind failed) and the message under "11"; a login ends it with 0 and the login's values.
 */
public class WebLoginView implements LoginManager.Callback {
    final Activity activity;
    private final String appId;
    private final String accountKey;
    /** The name of the kept account being logged in again (extra "5"), kept with the new login; null for a new one. */
    private final String accountName;
    boolean forceBind = false;
    private String bindAccount;
    final AccountStore accountStore;
    private String facebookUserId;
    private String email;
    private String accessToken;

    /** Leaves forceBind false, so LoginTask always takes the login path. */
    public WebLoginView(Activity activity, String appId, String accountKey, String accountName) {
        this.activity = activity;
        this.appId = appId;
        this.accountKey = accountKey;
        this.accountName = accountName;
        this.accountStore = new AccountStore(activity, appId);
    }

    public WebLoginView(Activity activity, String appId, String accountKey, String accountName, boolean forceBind,
                        String bindAccount) {
        this(activity, appId, accountKey, accountName);
        this.forceBind = forceBind;
        this.bindAccount = bindAccount;
    }

    public void start() {
        LoginManager.getInstance().logIn(activity, this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onSuccess(String userId, String email, String accessToken) {
        this.facebookUserId = userId;
        this.email = email;
        this.accessToken = accessToken;
        new LoginTask().execute();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onError(String message) {
        finishWithError(12, message);
    }

    private void finishWithError(int resultCode, String message) {
        Intent data = new Intent();
        data.putExtra("11", message);
        activity.setResult(resultCode, data);
        activity.finish();
    }

    /** Logs in (or binds) on the game's server with the Facebook user and token. */
    class LoginTask extends AsyncTask<Void, Void, TaskResult<ServerApi.AuthResult>> {
        final WebLoginView outer = WebLoginView.this;
        LoginInfo params;
        /** The kept account a forced bind binds. */
        AccountInfo loginInfo;
        boolean bindFailed = false;
        private String verifyUrl;

        @Override
        protected void onPreExecute() {
            loginInfo = accountStore.accounts().find(accountKey);
        }

        @Override
        protected TaskResult<ServerApi.AuthResult> doInBackground(Void... voids) {
            ServerApi api = new ServerApi(activity, appId);
            try {
                params = new UserInfoLoader(activity, appId).loadUserInfo();
                ServerApi.AuthResult result;
                if (forceBind) {
                    if (loginInfo == null || loginInfo.token == null || loginInfo.account == null
                            || !loginInfo.account.equals(bindAccount)) {
                        return new TaskResult<ServerApi.AuthResult>().error(activity.getString(
                                com.netease.mpay.widget.R.string.netease_mpay__login_bind_login_failed_login_expired));
                    }
                    result = api.bindFacebook(params.deviceId, facebookUserId, accessToken, loginInfo.account, loginInfo.token);
                    saveBinding(result);
                    accountStore.accounts().updateStatus(loginInfo.account, loginInfo.token);
                    accountStore.loginInfo().commit();
                } else {
                    result = api.loginWithFacebook(params.deviceId, accessToken, facebookUserId);
                    saveBinding(result);
                }
                return new TaskResult<ServerApi.AuthResult>().ok(result);
            } catch (ServerApi.VerifyRequiredException e) {
                verifyUrl = e.getVerifyUrl();
                return new TaskResult<ServerApi.AuthResult>().error(e.getErrorMessage());
            } catch (ServerApi.ApiException e) {
                bindFailed = forceBind && (e instanceof ServerApi.TokenExpiredException
                        || e instanceof ServerApi.InvalidAccountException || e instanceof ServerApi.InvalidTokenException);
                return new TaskResult<ServerApi.AuthResult>().error(e.getErrorMessage());
            }
        }

        @Override
        protected void onPostExecute(TaskResult<ServerApi.AuthResult> result) {
            if (result.success) {
                finishWithResult(result.value, params.deviceId);
            } else if (verifyUrl != null) {
                new LoginWebLinks().startSeniorVerifyWeb(activity, appId, accountKey, verifyUrl, new WebLoginCallback(this));
            } else {
                finishWithError(bindFailed ? 13 : 12, result.message);
            }
        }

        /** Keeps the login with the Facebook user, e-mail, token and kept name under accountKey. */
        void saveBinding(ServerApi.AuthResult authResult) {
            accountStore.accounts().save(new EmailAccount(authResult.sessionId, authResult.token, authResult.userId,
                    authResult.gameToken, facebookUserId, email, accessToken, accountName, authResult.username, authResult.nickname,
                    true, true), accountKey, true);
        }

        /** Shows the welcome, then ends the screen with 0 and the login's values ("0" the device id). */
        void finishWithResult(ServerApi.AuthResult authResult, String deviceId) {
            new LoginWelcomeTask(activity, appId, authResult.sessionId, authResult.created, accountKey)
                    .showWithUser(authResult.username, authResult.nickname);
            Bundle bundle = new Bundle();
            bundle.putString("0", deviceId);
            bundle.putString("6", authResult.sessionId);
            bundle.putString("1", authResult.token);
            bundle.putString("2", authResult.userId);
            bundle.putInt("5", authResult.created);
            bundle.putString("3", authResult.gameToken);
            activity.setResult(0, new Intent().putExtras(bundle));
            activity.finish();
        }
    }
}
