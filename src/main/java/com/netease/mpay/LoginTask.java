/*
 * Runs one login request off the UI thread and reports it through a LoginCallback. The constructor
 * used fixes loginType, and doInBackground switches on it: 1 logs in with an account name and
 * token, 2 with a third-party open id, access token and unique id, and 0 re-checks a stored
 * AccountInfo. Each path saves the updated account through AccountStore and builds an AuthResult.
 * onPostExecute then dispatches a success, opens a web verification page when the server demanded
 * one, or reports the failure. resultType remembers which request ran, so UrlVerifyCallback2 can
 * redo the same conversion after web verification.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.netease.mpay.auth.AuthConfig;
import com.netease.mpay.record.RecordUpdater;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.AccountRecord;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.ExternalLogin;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.UrsLogin;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.LoadingDialog;
import com.netease.mpay.widget.R;

import java.util.Date;

/**
 * 在后台进行网络请求的任务
 * 网络请求结束后调用{@link LoginCallback}接口回调
 */
public class LoginTask extends AsyncTask<Integer, Void, Result.TaskResult<ServerApi.AuthResult>> {
    /**
     * Set just before each server call and never reset. After web verification, UrlVerifyCallback2
     * uses it to pick the parser and converter for the data returned.
     */
    enum ResultType {
        LoginResult,
        VerifyTokenResult,

        WeixinRefreshLoginResult,
        ExternalLoginResult,
    }

    /**
     * Called from onPostExecute, from onCancelled (with an empty message) or from
     * UrlVerifyCallback2. It receives a converted result, a cancelled web verification, or a
     * failure message.
     */
    public interface LoginCallback {
        void onLoginResult(ServerApi.AuthResult result);
        void onLoginCancelled();
        void onLoginFailed(String message);
    }
    /**
     * Separate background call that sends a token with a signature to the server. It has no
     * onPostExecute, so dispatchResult never waits for or sees its outcome.
     */
    private class TokenSaveTask extends AsyncTask<Void, Void, Result.TaskResult<String>> {
        String token;
        String tokenType;
        String account;
        byte[] signature;
        ServerApi api;

        public TokenSaveTask(Context context, String gameId, String account, byte[] signature, AccountInfo info) {
            this.account = account;
            this.signature = signature;
            this.token = info.token;
            this.tokenType = info.uid;

            api = new ServerApi(context, gameId);
        }

        @Override
        protected Result.TaskResult<String> doInBackground(Void... params) {
            Result.TaskResult<String> simpleResult;
            try {
                // A null token skips the request and still yields an ok result; only an
                // ApiException from saveToken produces an error.
                if (this.token != null) {
                    api.saveToken(account, signature, token, tokenType);
                }
                simpleResult = new Result.TaskResult<String>().ok(null);
            } catch (ServerApi.ApiException e) {
                simpleResult = new Result.TaskResult<String>().error(e.getReason());
            }
            return simpleResult;
        }
    }

    private Context context;
    private String account;
    private String accountToken;
    private String accountName;
    private String externalToken;
    private String externalOpenId;
    private String externalUniqueId;
    /**
     * Client token for loginType 0. Together with sessionKey, it must be non-null for
     * runTokenLogin to make any request.
     */
    private String token;
    private byte[] sessionKey;
    private boolean showProgress;
    /**
     * 0 re-checks a stored record, 1 is account login, 2 is third-party login. It is set once per
     * constructor and read by doInBackground and dispatchResult.
     */
    private int loginType;
    private LoadingDialog progressDialog;
    LoginCallback callback;
    private String gameId;
    private AccountStore accountStore;

    private ServerApi api;
    /**
     * Device id, key and parameters. Constructors 1 and 2 load it from storage, and the login
     * requests reload it from UserInfoLoader. The record-verify constructor never sets it.
     */
    LoginInfo session;
    private AccountInfo loginRecord;
    Resources resources;
    ResultType resultType;

    /**
     * Set when the server demands extra verification. onPostExecute then opens the web page with
     * reauthMessage instead of calling onLoginFailed.
     */
    private boolean needsReauth;
    private String reauthMessage;

    /**
     * 使用账号名和token登录
     * @param context 上下文
     * @param callback 登陆任务完成回调函数
     */
    public LoginTask(Context context, String urs, String username,
                     String token, String gameId, BackgroundAuthenticationCallback callback) {
        this.context = context;
        resources = context.getResources();
        accountStore = new AccountStore(context, urs);
        session = accountStore.loginInfo().load();

        this.account = urs;
        this.accountName = username;
        this.accountToken = token;
        this.gameId = gameId;

        api = new ServerApi(context, urs);
        showProgress = false;
        // loginType 1 routes doInBackground to loginWithAccount, and routes dispatchResult to the
        // branch that saves the new record.
        loginType = 1;
        // Wrapped so the background callback receives a UserExt made from this task's session
        // instead of a raw AuthResult.
        this.callback = new AccountLoginCallback(this, callback);
    }
    /**
     * 第三方账号登录
     * @param context 上下文
     * @param callback 登陆任务完成回调函数
     */
    public LoginTask(Context context, String urs, String openId, String accessToken,
                     String uniqueId, String gameId, BackgroundAuthenticationCallback callback) {
        this.context = context;
        resources = context.getResources();
        accountStore = new AccountStore(context, urs);
        session = accountStore.loginInfo().load();

        this.account = urs;
        this.gameId = gameId;
        this.externalOpenId = openId;
        this.externalToken = accessToken;
        this.externalUniqueId = uniqueId;

        api = new ServerApi(context, urs);
        showProgress = false;
        loginType = 2;
        this.callback = new ExternalLoginCallback(this, callback);
    }
    /**
     * 验证本地保存的登录记录
     * @param context 上下文
     * @param loginRecord 本地存储的登陆信息
     * @param showProgress 是否显示等待对话框
     * @param callback 登陆任务完成回调函数
     */
    public LoginTask(Context context, String urs, String token, byte[] sessionKey,
                     AccountInfo loginRecord, String gameId,
                     boolean showProgress, LoginCallback callback) {
        this.context = context;
        accountStore = new AccountStore(context, urs);
        this.account = urs;
        this.gameId = gameId;
        this.loginRecord = loginRecord;

        resources = context.getResources();
        this.token = token;
        this.sessionKey = sessionKey;
        this.showProgress = showProgress;
        this.callback = callback;
        api = new ServerApi(context, urs);
        // Unlike the other constructors, this one takes the caller's LoginCallback directly and
        // loads no session.
        loginType = 0;
    }

    /**
     * Stores the third-party account as a logged-in ExternalLogin, using the open id, unique id
     * and access token passed to the constructor. It returns an AuthResult fixed to account type 6
     * with no display name. It runs after a direct reply and after web verification.
     */
    ServerApi.AuthResult toResultFromExternal(ServerApi.ExternalLoginResult result) {
        ExternalLogin newLoginRecord = new ExternalLogin(result.accountName,
                result.uid, result.token, externalOpenId, externalUniqueId,
                externalToken, true, true);
        accountStore.accounts().save(newLoginRecord, gameId, true);

        ServerApi.AuthResult authResult = new ServerApi.AuthResult();
        authResult.accountName = result.accountName;
        authResult.uid = result.uid;
        authResult.token = result.token;
        authResult.displayName = null;
        authResult.accountType = 6;
        authResult.extInfo = result.extInfo;
        authResult.extData = result.extData;
        return authResult;
    }

    /**
     * Turns a verification reply into an AuthResult and writes the refreshed record back to
     * storage. It branches on the stored record's account type, not on the reply.
     */
    ServerApi.AuthResult toResultFromVerify(ServerApi.TokenVerifyResult result) {
        ServerApi.AuthResult authResult = new ServerApi.AuthResult();
        switch (loginRecord.accountType) {
            case 4:
            case 5:
                // Types 4 and 5 keep the stored token and uid but take the name and display name
                // from the server. The stored record itself is updated and flagged as logged in
                // and needing update.
                authResult.accountName = result.accountName;
                authResult.displayName = result.displayName;
                authResult.token = loginRecord.token;
                authResult.uid = loginRecord.uid;
                authResult.accountType = loginRecord.accountType;

                loginRecord.accountName = result.accountName;
                loginRecord.displayName = result.displayName;
                loginRecord.loggedIn = true;
                loginRecord.needsUpdate = true;
                accountStore.accounts().save(loginRecord, gameId, true);

                break;
            case 9:
                // For type 9, the reply only confirms success. The stored external record is saved
                // again with both trailing flags true, and every returned field comes from that
                // stored record.
                ExternalLogin loginExternalRecord = ExternalLogin.from(loginRecord);
                String newacctess = loginExternalRecord.getAccessToken();
                String weixinOpenId = loginExternalRecord.getUserId();
                String refreshToken = loginExternalRecord.getRefreshToken();
                ExternalLogin newLoginExternalRecord = new ExternalLogin(loginExternalRecord.accountName,
                        loginExternalRecord.uid, loginExternalRecord.token, weixinOpenId, newacctess,
                        refreshToken, loginExternalRecord.getExpireTime(), loginExternalRecord.extInfo,
                        loginExternalRecord.extData, true, true);
                accountStore.accounts().save(newLoginExternalRecord, gameId, true);
                authResult.accountName = loginExternalRecord.accountName;
                authResult.token = loginExternalRecord.token;
                authResult.uid = loginExternalRecord.uid;
                authResult.accountType = loginExternalRecord.accountType;
                authResult.displayName = loginExternalRecord.displayName;
                authResult.extInfo = loginExternalRecord.extInfo;
                authResult.extData = loginExternalRecord.extData;
                break;
            case 10:
                // Type 10 is handled like type 9 from its AccountRecord form, except that extInfo
                // and extData are not copied into the result.
                AccountRecord loginAaRecord = AccountRecord.from(loginRecord);
                String qqAccessToken = loginAaRecord.getAccessToken();
                String qqOpenId = loginAaRecord.getOpenId();
                long qqExpired = loginAaRecord.getExpireTime();
                AccountRecord newLoginAaRecord = new AccountRecord(loginAaRecord.accountName,
                        loginAaRecord.uid, loginAaRecord.token, qqOpenId, qqAccessToken, qqExpired,
                        loginAaRecord.extInfo, loginAaRecord.extData, true, true);
                accountStore.accounts().save(newLoginAaRecord, gameId, true);
                authResult.accountName = loginAaRecord.accountName;
                authResult.token = loginAaRecord.token;
                authResult.uid = loginAaRecord.uid;
                authResult.accountType = loginAaRecord.accountType;
                authResult.displayName = loginAaRecord.displayName;
                break;
            default:
                // The token is replaced only when the server reports tokenRenewed. The rebuilt
                // record takes the server's state and keeps the old record's extras.
                authResult.token = result.tokenRenewed ? result.newToken : loginRecord.token;
                authResult.accountName = result.accountName;
                authResult.uid = loginRecord.uid;
                authResult.accountType = loginRecord.accountType;
                authResult.displayName = loginRecord.displayName;
                authResult.extInfo = result.extInfo;
                authResult.extData = result.extData;
                AccountInfo newRecord = new AccountInfo(authResult.accountName, authResult.uid,
                        authResult.token, authResult.displayName, result.state, authResult.accountType,
                        authResult.extInfo, authResult.extData, true, true);
                newRecord.extras = loginRecord.extras;

                // Type 7 becomes an AccountRecord2. Its token string is overwritten only when the
                // reply carries a non-empty value that differs, so an empty reply keeps the stored
                // string.
                if (7 == authResult.accountType) {
                    AccountRecord2 rec2 = AccountRecord2.from(newRecord);
                    newRecord = rec2;

                    String oldTokenString = rec2.getTokenString();
                    if ((!TextUtils.isEmpty(result.tokenString))
                            && (!AccountUtils.isEqual(oldTokenString, result.tokenString))) {
                        rec2.setTokenString(result.tokenString);
                    }
                }
                accountStore.accounts().save(newRecord, gameId, true);
                break;
        }

        return authResult;
    }

    /**
     * Saves a refreshed session for a type-9 record. The uid, token, names and extra data come
     * from the server, while the open id, access token and refresh token stay as stored. The
     * expiry is restamped from the reply.
     */
    ServerApi.AuthResult toResultFromRefresh(ServerApi.WeixinRefreshResult result) {
        ServerApi.AuthResult authResult = new ServerApi.AuthResult();
        ExternalLogin loginExternalRecord = ExternalLogin.from(loginRecord);
        String newacctess = loginExternalRecord.getAccessToken();
        String weixinOpenId = loginExternalRecord.getUserId();
        String refreshToken = loginExternalRecord.getRefreshToken();
        Date timeNow = new Date();
        // 服务器返回的有效期以秒为单位
        long expired = timeNow.getTime() + result.expiresIn * 1000L;
        ExternalLogin newLoginExternalRecord = new ExternalLogin(result.accountName, result.uid,
                result.token, weixinOpenId, newacctess,
                refreshToken, expired, result.extInfo, result.extData,
                true, true);
        accountStore.accounts().save(newLoginExternalRecord, gameId, true);
        authResult.accountName = result.accountName;
        authResult.token = result.token;
        authResult.uid = result.uid;
        authResult.accountType = result.accountType;
        authResult.displayName = result.displayName;
        authResult.extInfo = result.extInfo;
        authResult.extData = result.extData;
        return authResult;
    }

    private Result.TaskResult<ServerApi.AuthResult> loginWithAccount() {
        Result.TaskResult<ServerApi.AuthResult> result;

        // Both name and token are required; without them no request is sent and the not-exists
        // message is returned.
        if (accountName == null || accountToken == null) {
            result = new Result.TaskResult<ServerApi.AuthResult>().error(
                    resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
        } else {
            try {
                // Set before the call, so a verification demand raised by it is later parsed as an
                // account user.
                resultType = ResultType.LoginResult;
                UserInfoLoader loader = new UserInfoLoader(context, account);
                // Replaces the session loaded by the constructor; its device id, key and param go
                // with the login request.
                session = loader.loadUserInfo();
                ServerApi.AuthResult authResult = api.login(session.deviceId, session.deviceKey, accountName,
                        accountToken, session.deviceParam, -1);
                result = new Result.TaskResult<ServerApi.AuthResult>().ok(authResult);
            } catch (ServerApi.SessionExpiredException e) {
                // An expired session wipes the stored login info and every saved account, not only
                // this one.
                accountStore.loginInfo().clear();
                accountStore.accounts().clear();
                result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
            } catch (ServerApi.VerifyRequiredException e) {
                // Kept for onPostExecute, which opens the web verification with this info rather
                // than showing the error.
                needsReauth = true;
                reauthMessage = e.getVerifyInfo();
                result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
            } catch (ServerApi.ApiException e) {
                result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
            }
        }

        return result;
    }

    /**
     * Delivers a successful AuthResult, whether from onPostExecute or after web verification. Only
     * path 1 saves a record here, because paths 0 and 2 already saved inside their converters.
     */
    void dispatchResult(ServerApi.AuthResult authResult) {
        switch(loginType) {
            case 0:
                callback.onLoginResult(authResult);
                break;
            case 1:
                // Looked up before the save below overwrites the entry for this uid. It is the
                // record handed to TokenSaveTask.
                AccountInfo oldLoginRecord = accountStore.accounts().find(authResult.uid);
                AccountInfo newRecord;
                // Account type 1 is stored as UrsLogin and keeps the name the user typed. Any
                // other type becomes a plain AccountInfo with state 0.
                if (1 == authResult.accountType) {
                    newRecord = new UrsLogin(accountName, authResult.accountName, authResult.uid, authResult.token,
                            authResult.displayName, authResult.extInfo, authResult.extData, false, null, true, true);
                } else {
                    newRecord = new AccountInfo(authResult.accountName, authResult.uid, authResult.token,
                            authResult.displayName, 0, authResult.accountType, authResult.extInfo,
                            authResult.extData, true, true);
                }
                accountStore.accounts().save(newRecord, gameId, true);
                // The token upload runs only when an earlier record for this uid existed. It is
                // started asynchronously, so the callback below does not wait for it.
                if (accountToken != null && authResult != null && authResult.token != null && oldLoginRecord != null) {
                    TokenSaveTask tokenSaveTask = new TokenSaveTask(context, account, session.deviceId,
                            session.deviceKey, oldLoginRecord);
                    tokenSaveTask.execute();
                }
                callback.onLoginResult(authResult);
                break;
            case 2:
                callback.onLoginResult(authResult);
                break;
        }
    }
    /**
     * Removes the record by uid and token, then drops LoginController's cached login for this
     * account.
     */
    private void clearLocalLogin(AccountInfo AccountInfo) {
        accountStore.accounts().remove(AccountInfo.uid, AccountInfo.token);
        LoginController.clearLoginCache(context, account);
    }

    private Result.TaskResult<ServerApi.AuthResult> runTokenLogin() {
        Result.TaskResult<ServerApi.AuthResult> result;
        // Every one of these five values must be present; otherwise no request is made and the
        // not-exists message is returned.
        if (sessionKey == null || token == null || loginRecord == null
                || loginRecord.token == null || loginRecord.uid == null) {
            result = new Result.TaskResult<ServerApi.AuthResult>().error(
                    resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
        } else {
            // Chooses the request by stored account type. Types 4 and 5 use a plain verify, 10
            // checks its local access data first, 9 may refresh, and all others use
            // verifyTokenSimple.
            switch(loginRecord.accountType) {
                case 4:
                    // Only type 4 runs RecordUpdater's prepare and update on the record before it
                    // is verified.
                    RecordUpdater.prepare(context, loginRecord);
                    RecordUpdater.update(context, loginRecord);
                    result = verifyTokenLogin();
                    break;
                case 5:
                    result = verifyTokenLogin();
                    break;
                case 10:
                    result = verifyTokenForAa();
                    break;
                case 9:
                    result = refreshWeixinLogin();
                    break;
                default:
                    result = verifyTokenSimple();
                    break;
            }
        }

        return result;
    }

    private Result.TaskResult<ServerApi.AuthResult> verifyTokenLogin() {
        Result.TaskResult<ServerApi.AuthResult> result;
        try {
            resultType = ResultType.VerifyTokenResult;
            ServerApi.TokenVerifyResult loginInfo = api.verifyToken(loginRecord.uid, token, loginRecord.token,
                    loginRecord.accountType, gameId);
            if (loginInfo.expired) {
                // expired, remove record
                accountStore.accounts().remove(loginRecord.uid, loginRecord.token);
                // Only this record is removed on an expired reply, while a SessionExpiredException
                // below clears all stored logins.
                result = new Result.TaskResult<ServerApi.AuthResult>().error(
                        resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
            } else {
                ServerApi.AuthResult authResult = toResultFromVerify(loginInfo);
                result = new Result.TaskResult<ServerApi.AuthResult>().ok(authResult);
            }
        } catch (ServerApi.SessionExpiredException e) {
            accountStore.loginInfo().clear();
            accountStore.accounts().clear();
            result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        } catch (ServerApi.VerifyRequiredException e) {
            needsReauth = true;
            reauthMessage = e.getVerifyInfo();
            result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        } catch (ServerApi.ApiException e) {
            result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        }

        return result;
    }

    private Result.TaskResult<ServerApi.AuthResult> verifyTokenForAa() {
        Result.TaskResult<ServerApi.AuthResult> result;

        // Local checks come first. A null access token from AuthConfig, an expiry time before now,
        // or a missing access token or open id removes the record and fails as expired, with no
        // request sent.
        String accessToken = AuthConfig.getAccessToken();

        AccountRecord loginAaRecord = AccountRecord.from(loginRecord);
        String qqAccessToken = loginAaRecord.getAccessToken();
        String qqOpenId = loginAaRecord.getOpenId();
        long qqExpired = loginAaRecord.getExpireTime();

        // Example: a stored expiry one minute in the past is below currentTimeMillis, so the
        // record is dropped here.
        if (accessToken == null ||
                qqExpired < System.currentTimeMillis()
                || qqAccessToken == null || qqOpenId == null) {
            // local no valid openid, or expire
            accountStore.accounts().remove(loginAaRecord.uid, loginAaRecord.token);
            result = new Result.TaskResult<ServerApi.AuthResult>().error(
                    resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
            return result;
        }
        try {
            resultType = ResultType.VerifyTokenResult;
            ServerApi.TokenVerifyResult loginInfo = api.verifyToken(loginRecord.uid, token, loginRecord.token,
                    loginRecord.accountType, gameId);
            if (loginInfo.expired) {
                // expired, remove record
                accountStore.accounts().remove(loginRecord.uid, loginRecord.token);
                result = new Result.TaskResult<ServerApi.AuthResult>().error(
                        resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
            } else {
                ServerApi.AuthResult authResult = toResultFromVerify(loginInfo);
                result = new Result.TaskResult<ServerApi.AuthResult>().ok(authResult);
            }
        } catch (ServerApi.TokenExpiredException e) {
            // A server-side token expiry also removes this record and reports the fixed expired
            // message, not the server's reason.
            accountStore.accounts().remove(loginAaRecord.uid, loginAaRecord.token);
            result = new Result.TaskResult<ServerApi.AuthResult>().error(
                    resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
        } catch (ServerApi.VerifyRequiredException e) {
            needsReauth = true;
            reauthMessage = e.getVerifyInfo();
            result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        } catch (ServerApi.RefreshRequiredException e) {
            result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        } catch (ServerApi.ApiException e) {
            // Any other ApiException is reported with a fixed failure string, and storage is left
            // untouched.
            result = new Result.TaskResult<ServerApi.AuthResult>().error(resources.getString(R.string.netease_mpay__login_oauth_qq_login_failed));
        }
        return result;
    }

    private Result.TaskResult<ServerApi.AuthResult> refreshWeixinLogin() {
        ExternalLogin loginExternalRecord = ExternalLogin.from(loginRecord);
        String accessToken = loginExternalRecord.getAccessToken();
        String weixinOpenId = loginExternalRecord.getUserId();
        String refreshtoken = loginExternalRecord.getRefreshToken();
        boolean bPrivilege = loginExternalRecord.isExpired();
        ServerApi.AuthResult authResult = new ServerApi.AuthResult();

        try {
            // A refresh is needed when the stored access is past its expiry or its access token or
            // user id is missing. Otherwise the token is verified like the other paths.
            if (bPrivilege || accessToken == null || weixinOpenId == null) {
                // With no refresh token nothing can be renewed, so it fails as not-exists without
                // a request.
                if (refreshtoken == null) {
                    return new Result.TaskResult<ServerApi.AuthResult>().error(
                            resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
                } else {
                    resultType = ResultType.WeixinRefreshLoginResult;
                    ServerApi.WeixinRefreshResult loginInfo = api.refreshWeixinLogin(token, loginExternalRecord.uid,
                            refreshtoken);
                    authResult = toResultFromRefresh(loginInfo);
                }
            } else {
                resultType = ResultType.VerifyTokenResult;
                ServerApi.TokenVerifyResult loginInfo = api.verifyToken(loginRecord.uid, token, loginRecord.token,
                        loginRecord.accountType, gameId);
                if (loginInfo.expired) {
                    // expired, remove record
                    accountStore.accounts().remove(loginRecord.uid, loginRecord.token);
                    return new Result.TaskResult<ServerApi.AuthResult>().error(
                            resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
                } else {
                    authResult = toResultFromVerify(loginInfo);
                }
            }
        } catch (ServerApi.SessionExpiredException e) {
            accountStore.loginInfo().clear();
            accountStore.accounts().clear();
            return new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        } catch (ServerApi.VerifyRequiredException e) {
            needsReauth = true;
            reauthMessage = e.getVerifyInfo();
            return new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        } catch (ServerApi.TokenExpiredException e) {
            // A rejected token removes only this record and reports the server's reason.
            accountStore.accounts().remove(loginExternalRecord.uid, loginExternalRecord.token);
            return new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        } catch (ServerApi.ApiException e) {
            return new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        }

        // Reached only when the refresh or the verify call succeeded, so authResult holds a
        // converted result.
        Result.TaskResult<ServerApi.AuthResult> result = new Result.TaskResult<ServerApi.AuthResult>().ok(authResult);
        return result;
    }

    /**
     * Default path for stored records. It works like verifyTokenLogin, except that an invalid
     * token or account also clears the record and LoginController's cache.
     */
    private Result.TaskResult<ServerApi.AuthResult> verifyTokenSimple() {
        Result.TaskResult<ServerApi.AuthResult> result;
        try {
            resultType = ResultType.VerifyTokenResult;
            ServerApi.TokenVerifyResult loginInfo = api.verifyToken(loginRecord.uid, token, loginRecord.token,
                    loginRecord.accountType, gameId);

            if (loginInfo.expired) {
                // expired, remove record
                accountStore.accounts().remove(loginRecord.uid, loginRecord.token);
                result = new Result.TaskResult<ServerApi.AuthResult>().error(
                        resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
            } else {
                ServerApi.AuthResult authResult = toResultFromVerify(loginInfo);
                result = new Result.TaskResult<ServerApi.AuthResult>().ok(authResult);
            }
        } catch (ServerApi.SessionExpiredException e) {
            accountStore.loginInfo().clear();
            accountStore.accounts().clear();
            result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        } catch (ServerApi.InvalidTokenException e) {
            clearLocalLogin(loginRecord);
            result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        } catch (ServerApi.InvalidAccountException e) {
            clearLocalLogin(loginRecord);
            result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        } catch (ServerApi.VerifyRequiredException e) {
            needsReauth = true;
            reauthMessage = e.getVerifyInfo();
            result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        } catch (ServerApi.ApiException e) {
            result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
        }

        return result;
    }

    private Result.TaskResult<ServerApi.AuthResult> loginExternal() {
        Result.TaskResult<ServerApi.AuthResult> result;
        // All three third-party values must be set; otherwise it fails with the unique-id message
        // and sends no request.
        if (externalOpenId == null || externalToken == null || externalUniqueId == null) {
            result = new Result.TaskResult<ServerApi.AuthResult>().error(
                    resources.getString(R.string.netease_mpay__login_login_failed_external_unique_id));
        } else {
            // Overwritten by the API reply; since every failure returns early, this empty object
            // is never converted.
            ServerApi.ExternalLoginResult loginInfo = new ServerApi.ExternalLoginResult();
            try {
                resultType = ResultType.ExternalLoginResult;
                UserInfoLoader loader = new UserInfoLoader(context, account);
                session = loader.loadUserInfo();
                loginInfo = api.loginExternal(session.deviceId, session.deviceKey, externalOpenId,
                        externalToken, externalUniqueId);
            } catch (ServerApi.SessionExpiredException e) {
                accountStore.loginInfo().clear();
                accountStore.accounts().clear();
                result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
                return result;
            } catch (ServerApi.VerifyRequiredException e) {
                needsReauth = true;
                reauthMessage = e.getVerifyInfo();
                result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
                return result;
            } catch (ServerApi.ApiException e) {
                result = new Result.TaskResult<ServerApi.AuthResult>().error(e.getReason());
                return result;
            }

            // Converted and saved on the background thread, before onPostExecute calls
            // dispatchResult.
            ServerApi.AuthResult authResult = toResultFromExternal(loginInfo);
            result = new Result.TaskResult<ServerApi.AuthResult>().ok(authResult);
        }
        return result;
    }


    @Override
    protected Result.TaskResult<ServerApi.AuthResult> doInBackground(Integer... integers) {
        Result.TaskResult<ServerApi.AuthResult> result;
        // Runs on the worker thread and performs the request chosen by the constructor. Any other
        // loginType gives a client parameter error.
        switch (loginType) {
            case 1:
                result = loginWithAccount();
                break;
            case 2:
                result = loginExternal();
                break;
            case 0:
                result = runTokenLogin();
                break;
            default:
                result = new Result.TaskResult<ServerApi.AuthResult>().error(
                        resources.getString(R.string.netease_mpay__login_login_failed_login_client_param_error));
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        // Reached when ProgressCancelListener cancels the task. onPostExecute does not run, so the
        // only report is an empty failure message.
        callback.onLoginFailed("");
    }

    @Override
    protected void onPostExecute(Result.TaskResult<ServerApi.AuthResult> loginTaskResult) {
        // The dialog exists only when showProgress was true, because it is created in
        // onPreExecute.
        if (showProgress) {
            progressDialog.dismiss();
        }
        super.onPostExecute(loginTaskResult);
        if (loginTaskResult.success) {
            dispatchResult(loginTaskResult.value);
        } else {
            // A verification demand takes precedence over the failure message. The web page uses
            // the stored reauthMessage, and UrlVerifyCallback2 completes the login, which requires
            // context to be an Activity for the cast.
            if (needsReauth) {
                new LoginWebLinks().startSeniorVerifyWeb((Activity) context, account,
                        gameId, reauthMessage, new UrlVerifyCallback2(this));
            } else {
                callback.onLoginFailed(loginTaskResult.message);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // ProgressCancelListener cancels this task when the dialog is cancelled.
        if (showProgress) {
            progressDialog = LoadingDialog.create(context, R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__login_login_in_progress),
                    true, new ProgressCancelListener(this));
            progressDialog.show();
        }
    }
}
