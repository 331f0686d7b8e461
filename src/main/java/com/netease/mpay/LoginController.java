/*
 * Drives a guest login: after an optional confirmation dialog, a LoginTask checks the stored token
 * account with the server or falls back to a guest login with the saved session and passport.
 * During the background step the task records why a login failed in flags (token expired, server
 * rejected, reauthentication needed), and onLoginResult uses them to clear or invalidate stored
 * accounts or to open web verification. Successful logins save the account and go to the
 * LoginCallback; failures report their message.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.netease.mpay.Result.TaskResult;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.LoadingDialog;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

public class LoginController {

    private String appId;
    String userId;
    private boolean needConfirm;
    private Activity activity;
    private Resources resources;
    private DialogHelper dialogHelper;
    /**
     * Built once in the constructor and started either directly or by the confirm dialog's
     * fast-login button.
     */
    LoginTask loginTask;
    /**
     * Set by the background step when the server asks for extra verification; reauthHint carries
     * the server's hint to the web verification page.
     */
    private boolean needReauth;
    private String reauthHint;

    public interface LoginCallback{
        void onLoginSuccess(final ServerApi.TokenResult result);
        void onLoginError(String message);
    }

    public LoginController(Activity act, final String app_id, String user_id, final LoginCallback callback){
        this(act,app_id,user_id,true,callback);
    }

    public LoginController(Activity act, final String app_id, String user_id, boolean need_confirm, final LoginCallback callback){
        activity = act;
        appId = app_id;
        userId = user_id;
        needConfirm = need_confirm;
        resources = act.getResources();
        dialogHelper = new DialogHelper(act);
        loginTask = new LoginTask(act,callback);
    }

    /**
     * Without confirmation the task runs at once; otherwise the fast-login button runs it through
     * RetryClickListener and the other button goes to OtherLoginClickListener.
     */
    private void startLogin(String hint,boolean need_confirm){
        if(!need_confirm) {
            loginTask.execute();
        }
        else{
            dialogHelper.showConfirm(
                    hint,
                    resources.getString(R.string.netease_mpay__login_guest_fast_login),
                    new RetryClickListener(this),
                    resources.getString(R.string.netease_mpay__login_other_login),
                    new OtherLoginClickListener(this),
                    true
            );
        }
    }

    /**
     * Only the prompt text depends on external storage being present.
     */
    public void guestLogin(){
        String hint_text;
        if(AccountStore.hasExternalStorage()) {
             hint_text = resources.getString(R.string.netease_mpay__login_guest_login_confirm);
        }
        else{
            hint_text = resources.getString(R.string.netease_mpay__login_guest_login_no_sdcard_confirm);
        }
        startLogin(hint_text, needConfirm);
    }

    /**
     * Clears the stored passport for the app id; used before a session-only login and when an
     * account is invalidated.
     */
    public static void clearLoginCache(Context act,String app_id){
        new AccountStore(act,app_id).passport().clear();
    }

    class LoginTask extends AsyncTask<Integer,Void,Result.TaskResult<ServerApi.TokenResult>>{

        private LoadingDialog progressDialog;
        private Activity activity;
        private ServerApi serverApi;
        AccountStore dataStore;
        Resources resources;
        /**
         * tokenExpired and serverRejected are written in the background and read in onLoginResult
         * to decide what stored data to drop.
         */
        private boolean tokenExpired = false;
        private boolean serverRejected = false;
        LoginCallback callback;

        public LoginTask(Activity act, LoginCallback cb){
            activity = act;
            callback = cb;
        }

        LoginController getController(){
            return LoginController.this;
        }

        /**
         * Checks the stored token account with the server and builds the result from it, taking
         * the server's account name only when it reports a change. Each failure type sets its flag
         * or clears the account before being rethrown, so onLoginResult can react after the
         * background step ends.
         */
        private ServerApi.TokenResult loginWithAccount(String app_token, AccountInfo account, String passport) throws ServerApi.ApiException{

            try {
                ServerApi.TokenCheckResult data = serverApi.checkToken(account.accountId, app_token, account.accountName, account.mobile,userId);
                if (data.tokenExpired) {
                    tokenExpired = true;
                    // The thrown message is the localized token-expired text, and the flag makes
                    // onLoginResult invalidate the account.
                    throw new ServerApi.ApiException(resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
                }
                ServerApi.TokenResult result = new ServerApi.TokenResult();
                result.token = data.token;
                result.accountId = account.accountId;
                result.accountName = data.accountNameChanged ? data.accountName : account.accountName;
                result.mobile = account.mobile;
                result.passport = passport;
                result.f = data.f;
                return result;
            }
            catch (ServerApi.SessionExpiredException e) {
                serverRejected = true;
                throw e;
            }
            catch (ServerApi.VerifyRequiredException e){
                needReauth = true;
                reauthHint = e.getHint();
                throw e;
            }
            catch (ServerApi.InvalidTokenException e){
                clearAccount(account);
                throw e;
            }
            catch (ServerApi.InvalidAccountException e){
                clearAccount(account);
                throw e;
            }
            catch (ServerApi.ApiException e) {
                throw e;
            }
        }

        /**
         * Clears the stored passport first, then logs in with the session alone by passing a null
         * passport.
         */
        private ServerApi.TokenResult loginBySession(String session,byte[] sessionDes) throws ServerApi.ApiException{

            clearLoginCache(activity,appId);
            try {
                return serverApi.guestLogin(session, sessionDes, null);
            }
            catch (ServerApi.SessionExpiredException e){
                serverRejected = true;
                throw e;
            }

            catch (ServerApi.ApiException e) {
                throw e;
            }
        }

        /**
         * Tries a guest login with token, session bytes and passport; an invalid token or account
         * retries once through loginBySession without the passport, while other failures
         * propagate.
         */
        private ServerApi.TokenResult loginWithFallback(String app_token, byte[] sessionDes, String passport) throws ServerApi.ApiException{

            ServerApi.TokenResult result = new ServerApi.TokenResult();
            try {
                result = serverApi.guestLogin(app_token, sessionDes, passport);
            }
            catch (ServerApi.SessionExpiredException e){
                serverRejected = true;
                throw e;
            }
            catch (ServerApi.InvalidTokenException e){
                result = loginBySession(app_token, sessionDes);
            }
            catch (ServerApi.InvalidAccountException e){
                result = loginBySession(app_token, sessionDes);
            }
            catch (ServerApi.VerifyRequiredException e){
                needReauth = true;
                reauthHint = e.getHint();
                throw e;
            }
            catch (ServerApi.ApiException e) {
                throw e;
            }

            //更新passport
            dataStore.passport().save(result.passport);

            //收拾Session:
            // 1. 先找到所有的token账号
            // 2. 遍历并清空所有账号的session
            ArrayList<AccountInfo> accounts = dataStore.accounts().listByType(2);
            for (AccountInfo item: accounts){
                dataStore.accounts().setSession(item.accountId,null);
            }
            return result;
        }

        /**
         * Uses the first type 2 account only when it has both an id and a name and a passport is
         * stored; any gap, such as a complete account with no passport, sends the login through
         * loginWithFallback.
         */
        private TaskResult<ServerApi.TokenResult> prepareLogin() throws ServerApi.ApiException{

            LoginInfo loginInfo = new UserInfoLoader(activity,appId).loadUserInfo();
            ArrayList<AccountInfo> accounts = dataStore.accounts().listByType(2);
            AccountInfo token_account;
            if (accounts.size() > 0) {
                token_account = accounts.get(0);
            } else {
                token_account = null;
            }
            String passport = dataStore.passport().get();
            ServerApi.TokenResult result;
            if (token_account == null || token_account.accountId == null || token_account.accountName == null || passport == null) {
                result = loginWithFallback(loginInfo.appToken, loginInfo.sessionData, passport);
            }
            else{
                result = loginWithAccount(loginInfo.appToken, token_account, passport);
            }
            return new TaskResult<ServerApi.TokenResult>().ok(result);
        }

        private void clearAccount(AccountInfo account){
            clearLoginCache(activity, appId);
            dataStore.accounts().invalidate(account.accountId, account.accountName);
        }

        /**
         * Only ApiException becomes an error result carrying its message.
         */
        protected TaskResult<ServerApi.TokenResult> runLogin(Integer... params) {

            TaskResult<ServerApi.TokenResult> result;
            try {
                result = prepareLogin();
            }
            catch (ServerApi.ApiException e) {
                Logger.log(e);
                result = new TaskResult<ServerApi.TokenResult>().error(e.getErrorMessage());
            }
            return result;
        }

        /**
         * A reauthentication failure hands over to web verification and skips the login callback
         * here; UrlVerifyCallback reports that outcome instead.
         */
        protected void onLoginResult(TaskResult<ServerApi.TokenResult> result) {
            progressDialog.dismiss();

            if (!result.success) {
                if(needReauth){
                    new LoginWebLinks().startSeniorVerifyWeb(activity,appId,userId,reauthHint,new UrlVerifyCallback(this));
                    return;
                }
                // A rejected session wipes login info and all stored accounts.
                if (serverRejected) {
                    dataStore.loginInfo().clear();
                    //clear all accounts
                    dataStore.accounts().clear();
                }

                ArrayList<AccountInfo> accounts = dataStore.accounts().listByType(2);
                // Invalidates only the first type 2 account, the one prepareLogin checks.
                if (tokenExpired && accounts.size() > 0) {
                    AccountInfo expired_account = accounts.get(0);
                    dataStore.accounts().invalidate(expired_account.accountId, expired_account.accountName);
                }
                callback.onLoginError(result.message);
            }
            else {
                // Saves the logged-in account under userId before reporting success.
                AccountInfo account = new AccountInfo(result.value.token,result.value.accountId,result.value.accountName, null, result.value.f,result.value.mobile, null, null, true, true);
                dataStore.accounts().save(account,userId,true);
                callback.onLoginSuccess(result.value);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled (){
            callback.onLoginError("");
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            dataStore = new AccountStore(activity,appId);
            resources = activity.getResources();
            serverApi = new ServerApi(activity,appId);

            progressDialog = LoadingDialog.create(activity,R.layout.netease_mpay__login_progress_dialog,R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__login_login_in_progress),true,new TaskCancelListener(this));
            progressDialog.show();
        }

        @Override
        protected TaskResult<ServerApi.TokenResult> doInBackground(Integer... params) {
            return runLogin(params);
        }

        @Override
        protected void onPostExecute(final TaskResult<ServerApi.TokenResult> result) {
            onLoginResult(result);
        }
    }
}
