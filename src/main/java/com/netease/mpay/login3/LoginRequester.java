/*
 * Logs in a stored account and keeps local storage in step with the server's answer. requestLogin
 * looks up the account by accountKey and calls the server login with the device id, uid and token.
 * It saves the returned role and merges the returned feature switches into the stored ones. On
 * errors that need a new login it clears stored sessions and accounts or expires the single
 * account, then reports LOGIN_EXPIRED. start2 runs requestLogin either on a bare thread, dropping
 * the result, or through an AsyncTask that routes the outcome to the LoginCallback on the main
 * thread.
 */
package com.netease.mpay.login3;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.LoginController;
import com.netease.mpay.Logger;
import com.netease.mpay.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.FeatureSwitches;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.RoleInfo;
import com.netease.mpay.model.UrsLogin;

public class LoginRequester {
    private Activity activity;
    private String gameId;
    private String accountKey;
    private LoginCallback callback;

    public LoginRequester(Activity activity, String gameId, String accountKey, LoginCallback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.accountKey = accountKey;
        this.callback = callback;
    }

    private Result.TaskResult<ServerApi.EnterGameResult> requestLogin() {
        AccountStore accountStore = new AccountStore(activity, gameId);
        AccountInfo account = accountStore.accounts().getAccount(accountKey);
        // No stored account means no server call is made, and the error carries an empty message.
        if (account == null) {
            return new Result.TaskResult<ServerApi.EnterGameResult>().error("");
        }
        UrsLogin ursLogin = UrsLogin.from(account);
        try {
            LoginInfo loginInfo = new UserInfoLoader(activity, gameId).load();
            // When UrsLogin.from gives null, the related-login flag is sent as false.
            ServerApi.EnterGameResult result = new ServerApi(activity, gameId).login(loginInfo.deviceId, account.uid, account.token, ursLogin != null && ursLogin.isRelatedLogin());
            accountStore.getRoleStore().saveRole(result.role);
            FeatureSwitches store = accountStore.getRoleStore().getSwitches(account.uid);
            // Merge fresh switches into the stored ones when present
            if (store == null || store.switches == null) {
                store = result.switches;
            } else {
                store.merge(result.switches);
            }
            accountStore.getRoleStore().saveSwitches(account.uid, store);
            // Writing the merged set back into result means the callback receives the same
            // switches that were just saved, not only the server's fresh ones.
            result.switches = store;
            return new Result.TaskResult<ServerApi.EnterGameResult>().ok(result);
        } catch (ServerApi.ApiException e) {
            Logger.log(e);
            if (!e.needsRelogin()) {
                return new Result.TaskResult<ServerApi.EnterGameResult>().error(e.getErrorMessage());
            } else {
                // A session expiry wipes every stored session and account. An invalid account or
                // token instead clears the login cache and expires only this account's uid and
                // token. Any other relogin error leaves storage untouched but still returns
                // LOGIN_EXPIRED.
                if (e instanceof ServerApi.SessionExpiredException) {
                    accountStore.getSessions().clear();
                    accountStore.accounts().clear();
                } else if (e instanceof ServerApi.InvalidAccountException
                    || e instanceof ServerApi.InvalidTokenException) {
                    LoginController.clearLoginCache(activity, gameId);
                    accountStore.accounts().expireAccount(account.uid, account.token);
                }
                return new Result.TaskResult<ServerApi.EnterGameResult>().error(Result.ErrorType.LOGIN_EXPIRED, e.getErrorMessage());
            }
        }
    }

    public void start2() {
        // Without a callback nobody reads the result, so a plain thread is used; the storage
        // updates inside requestLogin still take place.
        if (callback == null) {
            new Thread(new LoginRunnable()).start();
        } else {
            new AsyncLoginTask().execute();
        }
    }

    private class LoginRunnable implements Runnable {

        @Override
        public void run() {
            requestLogin();
        }
    }

    private class AsyncLoginTask extends AsyncTask<Integer, Integer, Result.TaskResult<ServerApi.EnterGameResult>> {

        protected Result.TaskResult<ServerApi.EnterGameResult> doInBackgroundRequest(Integer... args) {
            return requestLogin();
        }

        protected void handleResult(Result.TaskResult<ServerApi.EnterGameResult> result) {
            super.onPostExecute(result);
            if (callback != null) {
                if (result.success) {
                    callback.onLoginSuccess(result.value.role, result.value.switches);
                } else {
                    // Only LOGIN_EXPIRED goes to onLoginExpired; every other error type goes to
                    // onLoginError.
                    switch (result.errorType) {
                    case LOGIN_EXPIRED:
                        callback.onLoginExpired(result.message);
                        break;
                    default:
                        callback.onLoginError(result.message);
                    }
                }

            }
        }

        @Override
        protected Result.TaskResult<ServerApi.EnterGameResult> doInBackground(Integer... args) {
            return doInBackgroundRequest(args);
        }

        @Override
        protected void onPostExecute(Result.TaskResult<ServerApi.EnterGameResult> result) {
            handleResult(result);
        }
    }

    public interface LoginCallback {
        void onLoginSuccess(RoleInfo role, FeatureSwitches switches);

        void onLoginError(String message);

        void onLoginExpired(String message);
    }
}
