/*
 * Logs in with a user id and token in the same steps as LoginTask: register once, exchange a
 * mobile token, verify, then attach account info to a pending result. One difference: verifyToken
 * always receives params.rememberMe together with tokenApi, even when tokenApi is null. The
 * session field keeps the registered record, so a repeated run skips registration. Challenge and
 * error exceptions map to results just as they do in LoginTask.
 */
package com.netease.mpay.login.task;

import android.app.Activity;

import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;

public class RebindLoginTask extends ServerTask {

    private Params params;
    // Registered on the first run and reused when the task runs again.
    private AccountRecord2 session;

    public RebindLoginTask(Activity activity, String gameToken, String channel, Params params, SimpleCallback cb) {
        super(activity, gameToken, channel, cb);
        this.params = params;

    }

    @Override
    TaskResult buildResult() {
        AccountStore accountStore = new AccountStore(activity, channel);
        LoginResultBuilder builder = new LoginResultBuilder(activity, channel);
        ServerApi api = new ServerApi(activity, channel);
        TaskResult result = null;

        try {
            LoginInfo loginInfo = new UserInfoLoader(activity, channel).loadUserInfo();
            // Registration happens only on the first run; it sits outside the inner try, so
            // session is set before any challenge handler reads it.
            if (session == null) {
                session = builder.registerAccount(loginInfo.gameId, loginInfo.deviceKey, params.userId, params.token, gameToken);
            }
            try {
                // A fresh exchange is tagged ExchangeMobileTokenResult only when no sessionApi is
                // held. The returned record replaces session.
                if (sessionApi == null) {
                    resultType = ResultType.ExchangeMobileTokenResult;
                    session = builder.exchangeMobileToken(loginInfo.deviceId, params.userId, session, gameToken);
                } else {
                    session = builder.exchangeMobileToken(loginInfo.deviceId, params.userId, session, gameToken, sessionApi);
                }

                // resultType is set to VerifyTokenResult on every run, and tokenApi is passed as
                // is, null or not.
                resultType = ResultType.VerifyTokenResult;
                result = builder.verifyToken(loginInfo.deviceId, session, gameToken, params.rememberMe, tokenApi);
            } catch (ServerApi.MailRequiredException e) {
                result = new TaskResult.LoginResult(session.getAccountName(), params.userId);
            } catch (ServerApi.PasswordRequiredException e) {
                result = new TaskResult.PairResult(session.getAccountName(), params.userId);
            } catch (ServerApi.SmsRequiredException e) {
                // The SMS case returns without the pending check; the mail and password results
                // still go through it.
                result = new TaskResult.NotifyResult(session.getAccountName(), params.userId);
                return result;
            }

            // A pending result gets account text fetched with the session's uid and the caller's
            // user id.
            if (result.isPending()) {
                result.withText(api.fetchAccountInfo(loginInfo.gameId, loginInfo.appChannel, session.getUid(), params.userId).text);
            }
        } catch (ServerApi.SessionExpiredException e) {
            // Expired sessions clear the saved login info and all accounts; the token and mobile
            // cases below expire only params.userId.
            accountStore.loginInfo().clear();
            accountStore.accounts().clearAll();
            result = new TaskResult.BindResult(params.userId, e.getErrorMessage());
        } catch (ServerApi.TokenExpiredException e) {
            accountStore.accounts().expireAccount(params.userId);
            result = new TaskResult.BindResult(params.userId, e.getErrorMessage());
        } catch (ServerApi.MobileFrozenException e) {
            accountStore.accounts().expireAccount(params.userId);
            result = new TaskResult.ErrorResult(params.userId);
        } catch (ServerApi.MobileLockException e) {
            accountStore.accounts().expireAccount(params.userId);
            result = new TaskResult.MessageResult(params.userId);
        } catch (ServerApi.VerifyRequiredException e) {
            // Sets silent and the mode, then returns a request holding this task for a later run.
            silent = true;
            mode = e.getMode();
            result = new TaskResult.TaskRequestResult(e.getErrorMessage(), this);
        } catch (ServerApi.ApiException e) {
            result = new TaskResult.RetryResult(e.getErrorMessage());
        }
        return result;
    }

    /**
     * rememberMe is passed straight to verifyToken.
     */
    public static class Params {
        String userId;
        String token;
        boolean rememberMe;

        public Params(String userId, String token, boolean rememberMe) {
            this.userId = userId;
            this.token = token;
            this.rememberMe = rememberMe;
        }
    }
}
