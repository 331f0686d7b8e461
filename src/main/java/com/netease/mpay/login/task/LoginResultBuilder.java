/*
 * Turns server login answers into TaskResult values and records each successful login in the
 * AccountStore. Most login paths come in pairs: a method that calls the server and a
 * handle...Result method that takes a response already at hand, so both routes share one set of
 * store updates. loginWithRecord adds a record login step in front of that pair and then hands off
 * to a fresh builder. The remaining public methods build AccountRecord2 objects from account info,
 * registration or a mobile-token exchange and, all except buildAccount, save them.
 */
package com.netease.mpay.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.ServerApi;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.UrsLogin;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.UrsLoginPage;
import com.netease.mpay.widget.AccountUtils;

public class LoginResultBuilder {
    ServerApi api;
    AccountStore store;
    Context context;
    String appId;

    /**
     * The application context is kept rather than the passed one, and the ServerApi and
     * AccountStore are built with that context and the same appId.
     */
    LoginResultBuilder(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.api = new ServerApi(this.context, appId);
        this.store = new AccountStore(this.context, appId);
    }

    /**
     * Server errors from loginByToken propagate unchanged; the last argument comes from the URS
     * login's own related-login flag.
     */
    TaskResult handleUrsLogin(String clientUserName, UrsLogin ursLogin, String relatedMobile, String appUserId) throws ServerApi.ApiException {
        ServerApi.TokenLoginResponse loginRsp = api.loginByToken(ursLogin.account, clientUserName, ursLogin.cname, ursLogin.loginKey, appUserId, ursLogin.isRelatedLogin());
        return handleUrsResult(clientUserName, ursLogin, relatedMobile, appUserId, loginRsp);
    }

    TaskResult handleUrsResult(String clientUserName, UrsLogin ursLogin, String relatedMobile, String appUserId, ServerApi.TokenLoginResponse loginRsp) {
        // An expired login removes the stored URS login by account and cname and cancels with the
        // server's message; nothing is saved.
        if (loginRsp.expired) {
            store.accounts().removeUrsLogin(ursLogin.account, ursLogin.cname);
            return new TaskResult.CancelResult(loginRsp.message);
        }
        // The stored cname is kept unless the server marks it as updated.
        String cname = loginRsp.cnameUpdated ? loginRsp.cname : ursLogin.cname;
        // Unlike handleRecordResult, this writes the new values into the caller's UrsLogin object
        // in place.
        ursLogin.cname = cname;
        ursLogin.token = loginRsp.token;
        ursLogin.sessionId = loginRsp.sessionId;
        ursLogin.refreshToken = loginRsp.refreshToken;
        ursLogin.loggedIn = true;
        ursLogin.valid = true;
        // A separate object tied to relatedMobile is what gets saved, with its three boolean flags
        // all set to true.
        UrsLogin relatedUrsLogin = new UrsLogin(ursLogin.getUrs(), ursLogin.token, ursLogin.account, cname, loginRsp.loginType, loginRsp.sessionId, loginRsp.refreshToken, true, relatedMobile, true, true);
        store.accounts().saveUrsLogin(relatedUrsLogin, appUserId, true);
        if (loginRsp.notice.shouldShow()) {
            // A notice is returned only if a record exists for relatedMobile; with no record the
            // notice is dropped and the normal server info is returned.
            AccountRecord2 record = store.accounts().findRecord(relatedMobile);
            if (record != null) {
                return new TaskResult.AccountResult(record.getMobile(), record.getId(), loginRsp.notice);
            }
        }
        return new TaskResult.ServerInfoResult(clientUserName, loginRsp.token, ursLogin.account, cname, loginRsp.uid, loginRsp.loginType, loginRsp.sessionId, loginRsp.refreshToken);
    }

    TaskResult handleRecordLogin(String clientUserName, AccountRecord2 accountRecord, String appUserId) throws ServerApi.ApiException {
        // Record logins always pass true as the last loginByToken argument, unlike the URS path.
        ServerApi.TokenLoginResponse loginRsp = api.loginByToken(accountRecord.account, clientUserName, accountRecord.cname, accountRecord.loginKey, appUserId, true);
        return handleRecordResult(clientUserName, accountRecord, appUserId, loginRsp);
    }

    TaskResult handleRecordResult(String clientUserName, AccountRecord2 accountRecord, String appUserId, ServerApi.TokenLoginResponse loginRsp) {
        if (loginRsp.expired) {
            // An expired record login deletes the record by id and returns a BindResult with that
            // id and the server message.
            store.accounts().removeRecord(accountRecord.getId());
            return new TaskResult.BindResult(accountRecord.getId(), loginRsp.message);
        }

        String cname = loginRsp.cnameUpdated ? loginRsp.cname : accountRecord.cname;
        // Builds a new record, so the caller's record is left unchanged. Only the token, cname,
        // login type, session id and refresh token come from the response.
        AccountRecord2 recordToSave = new AccountRecord2(accountRecord.getId(), loginRsp.token, accountRecord.account, cname, accountRecord.getUserId(),
                accountRecord.getMobile(), accountRecord.getMobileToken(), accountRecord.isVerified(), accountRecord.getNickname(),
                accountRecord.isLocked(), accountRecord.isFrozen(), loginRsp.loginType, accountRecord.isRegistered(),
                loginRsp.sessionId, loginRsp.refreshToken, true, true);

        // The server's account id replaces the stored one only when it is non-empty and differs.
        // For example, a record with id "a1" is saved as "b2" when the response carries "b2" (and "a1" is dropped).
        if (!TextUtils.isEmpty(loginRsp.accountId) && !AccountUtils.isSameId(accountRecord.getId(), loginRsp.accountId)) {
            recordToSave.setId(loginRsp.accountId);
            // This removal still uses the old id because setId changed only recordToSave, not
            // accountRecord.
            store.accounts().removeRecord(accountRecord.getId());
        }

        // Saved after any removal, so the new id is the only one stored.
        store.accounts().saveRecord(recordToSave, appUserId, true);
        // security area: the device's login info keeps this login's token and session key (the e-mail steps send them)
        com.netease.mpay.model.LoginInfo loginInfo = store.loginInfo().get();
        loginInfo.token = loginRsp.token;
        loginInfo.sessionKey = loginRsp.sessionId;
        store.loginInfo().save(loginInfo);
        // The notice result is built from recordToSave, so it carries the id returned by the
        // server when that id replaced the stored one.
        if (loginRsp.notice.shouldShow()) {
            return new TaskResult.AccountResult(recordToSave.getMobile(), recordToSave.getId(), loginRsp.notice);
        }
        return new TaskResult.ServerInfoResult(clientUserName, loginRsp.token, accountRecord.account, cname, loginRsp.uid, loginRsp.loginType, loginRsp.sessionId, loginRsp.refreshToken);
    }

    TaskResult loginWithPassword(String clientUserName, AccountRecord2 record, String mobileSecure, String password, String appUserId) throws ServerApi.ApiException {
        // A null password is passed as null; otherwise it is encoded first. No expiry check is
        // made here, and server errors propagate.
        ServerApi.AuthResult rsp = api.authByPassword(clientUserName, record.cname, mobileSecure, password != null ? UrsLoginPage.encodePassword(password) : null, appUserId);
        // The saved URS login has no URS value and is tied to the record's mobile.
        UrsLogin relatedUrsLogin = new UrsLogin(null, rsp.token, rsp.account, rsp.cname, rsp.loginType, rsp.sessionId, rsp.refreshToken, true, record.getMobile(), true, true);
        store.accounts().saveUrsLogin(relatedUrsLogin, appUserId, true);
        return new TaskResult.ServerInfoResult(clientUserName, rsp.token, rsp.account, rsp.cname, rsp.uid, rsp.loginType, rsp.sessionId, rsp.refreshToken);
    }

    /**
     * Does the same saving and result building as the second half of loginWithPassword, for an
     * AuthResult the caller already holds.
     */
    TaskResult handleAuthResult(String clientUserName, AccountRecord2 record, String mobileSecure, String password, String appUserId, ServerApi.AuthResult rsp) {
        UrsLogin relatedUrsLogin = new UrsLogin(null, rsp.token, rsp.account, rsp.cname, rsp.loginType, rsp.sessionId, rsp.refreshToken, true, record.getMobile(), true, true);
        store.accounts().saveUrsLogin(relatedUrsLogin, appUserId, true);
        return new TaskResult.ServerInfoResult(clientUserName, rsp.token, rsp.account, rsp.cname, rsp.uid, rsp.loginType, rsp.sessionId, rsp.refreshToken);
    }

    TaskResult loginWithRecord(String clientUserName, AccountRecord2 record2, String appUserId, boolean processedLimit, ServerApi.TokenLoginResponse loginRsp) throws ServerApi.ApiException {
        ServerApi.LoginResponse rsp = api.loginByRecord(clientUserName, record2.cname, appUserId, processedLimit);
        // This mutates the caller's record2 in place.
        record2.token = rsp.account.token;
        if (!TextUtils.isEmpty(rsp.account.accountId) && !AccountUtils.isSameId(record2.getId(), rsp.account.accountId)) {
            // Here the old id must be removed before setId, because removeRecord reads
            // record2.getId(); swapping the two lines would delete the new id instead.
            store.accounts().removeRecord(record2.getId());
            record2.setId(rsp.account.accountId);
        }
        store.accounts().saveRecord(record2, appUserId, true);
        // A non-empty account list returns at once and skips the token login; a null or empty list
        // goes on.
        if (rsp.accounts != null && rsp.accounts.size() > 0) {
            return new TaskResult.AccountListResult(record2.getMobile(), record2.getId(), rsp.notice, rsp.accounts);
        }
        TaskResult result = null;
        // With no response at hand the token is checked against the server; otherwise the given
        // response is processed.
        if (loginRsp == null) {
            result = new LoginResultBuilder(context, appId).handleRecordLogin(clientUserName, record2, appUserId);
        } else {
            result = new LoginResultBuilder(context, appId).handleRecordResult(clientUserName, record2, appUserId, loginRsp);
        }
        // The record login's notice replaces only a plain ServerInfoResult; cancel, bind and
        // account results from the token step are returned as they are.
        if (rsp.notice.shouldShow() && result instanceof TaskResult.ServerInfoResult) {
            return new TaskResult.AccountResult(record2.getMobile(), record2.getId(), rsp.notice);
        } else {
            return result;
        }
    }

    public AccountRecord2 fetchRecord(String clientUserName, String appUserId, AccountRecord2 record, String deviceId) throws ServerApi.ApiException {
        // The new record takes appUserId as its id, copies the old record's user fields, has no
        // session id or refresh token, and is saved with deviceId as the second saveRecord
        // argument.
        ServerApi.AccountInfo rsp = api.fetchAccountInfo(clientUserName, record.getMobile(), record.getMobileToken());
        AccountRecord2 relatedRecord = new AccountRecord2(appUserId, rsp.token, rsp.account, rsp.cname, record.getUserId(), record.getMobile(), record.getMobileToken(),
                record.isVerified(), record.getNickname(), record.isLocked(), record.isFrozen(), record.getLoginType(), record.isRegistered(),
                null, null, true, false);
        store.accounts().saveRecord(relatedRecord, deviceId, true);
        return relatedRecord;
    }

    /**
     * The same record building and saving as fetchRecord, for account info the caller already
     * holds.
     */
    public AccountRecord2 createRecord(String clientUserName, String appUserId, AccountRecord2 record, String deviceId, ServerApi.AccountInfo rsp) {
        AccountRecord2 relatedRecord = new AccountRecord2(appUserId, rsp.token, rsp.account, rsp.cname, record.getUserId(), record.getMobile(), record.getMobileToken(),
                record.isVerified(), record.getNickname(), record.isLocked(), record.isFrozen(), record.getLoginType(), record.isRegistered(),
                null, null, true, false);
        store.accounts().saveRecord(relatedRecord, deviceId, true);
        return relatedRecord;
    }

    public AccountRecord2 registerAccount(String clientUserName, byte[] deviceId, String appUserId, String bindMobile, String baseUrl) throws ServerApi.ApiException {
        // The new record has no token, account or cname yet, is unverified, has login type -1 and
        // is marked registered; it is saved with baseUrl as the second saveRecord argument.
        ServerApi.ErrorDetail rsp = api.register(clientUserName, deviceId, appUserId, bindMobile);
        AccountRecord2 relatedRecord = new AccountRecord2(appUserId, null, null, null, rsp.userId, rsp.mobile, rsp.mobileToken, false,
                null, false, false, -1, true, null, null, true, false);
        store.accounts().saveRecord(relatedRecord, baseUrl, true);
        return relatedRecord;
    }

    public AccountRecord2 buildAccount(String clientUserName, byte[] deviceId, String appUserId, String mobileID, String baseUrl) throws ServerApi.ApiException {
        // Unlike registerAccount, the mobile is encoded before sending, the record is marked not
        // registered, and nothing is saved.
        ServerApi.ErrorDetail rsp = api.createAccount(clientUserName, deviceId, appUserId, AccountUtils.encodeMobile(mobileID));
        return new AccountRecord2(appUserId, null, null, null, rsp.userId, rsp.mobile, rsp.mobileToken, false,
                null, false, false, -1, false, null, null, true, false);
    }

    /** Gets the record's account token for its mobile token from the server, then keeps the record (see createRecord). */
    public AccountRecord2 exchangeMobileToken(String deviceId, String mobileToken, AccountRecord2 record, String appUserId) throws ServerApi.ApiException {
        return exchangeMobileToken(deviceId, mobileToken, record, appUserId,
                api.exchangeMobileToken(deviceId, record.getMobile(), mobileToken, record.getUserId()));
    }

    /** The same with the session already at hand (after a web verification). */
    public AccountRecord2 exchangeMobileToken(String deviceId, String mobileToken, AccountRecord2 record, String appUserId, ServerApi.SessionResult session) {
        // The session's client username fills both the account and the cname.
        ServerApi.AccountInfo rsp = new ServerApi.AccountInfo();
        rsp.token = session.token;
        rsp.account = session.clientUsername;
        rsp.cname = session.clientUsername;
        // Because of the argument order, the new record keeps record.getId() as its id and is
        // saved with appUserId in the second saveRecord slot.
        return createRecord(deviceId, record.getId(), record, appUserId, rsp);
    }

    /** Logs the record in with its token (or hands on the token answer at hand after a web verification). */
    public TaskResult verifyToken(String deviceId, AccountRecord2 record, String appUserId, boolean rememberMe, ServerApi.TokenResult tokenApi) throws ServerApi.ApiException {
        // The flag is set on the caller's record before the login starts.
        record.autoLogin = rememberMe;
        return tokenApi == null ? handleRecordLogin(deviceId, record, appUserId)
                : handleRecordResult(deviceId, record, appUserId, tokenApi);
    }

    // mobile login: the SMS-code and kept-record logins verify a record with its own auto-login flag

    /** Logs the record in with its token; a refusal that needs more input comes as its ApiException. */
    public TaskResult verifyToken(String deviceId, AccountRecord2 record, String appUserId) throws ServerApi.ApiException {
        // Always a server call; record login errors reach the caller unchanged.
        return handleRecordLogin(deviceId, record, appUserId);
    }

    public TaskResult verifyToken(String deviceId, AccountRecord2 record, String appUserId, ServerApi.TokenResult tokenApi) throws ServerApi.ApiException {
        // Makes no server call and only processes the given answer.
        return handleRecordResult(deviceId, record, appUserId, tokenApi);
    }
}
