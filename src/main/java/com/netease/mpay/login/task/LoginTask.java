/*
 * Logs in with a user id and token in three server steps: register an account session, exchange a
 * mobile token for it, then verify the token. If the result is pending, account info text is
 * fetched and attached to it. The session field holds the registered record between runs, so a run
 * repeated after a verify-required result skips registration. Mail, password and SMS challenges
 * become results named after the session's account; other server errors expire or wipe stored
 * accounts.
 */
package com.netease.mpay.login.task;

import android.app.Activity;

import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;

import java.util.ArrayList;

public class LoginTask extends ServerTask {

    private Params params;

    // Registered on the first run and reused when the task runs again.
    private AccountRecord2 session;

    public LoginTask(Activity activity, String gameToken, String channel, LoginTask.Params params, LoginTask.SimpleCallback cb) {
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
            // Registration runs outside the inner try, so if it throws, the outer handlers deal
            // with it and the challenge handlers never see a null session.
            if (session == null) {
                session = builder.registerAccount(loginInfo.gameId, loginInfo.deviceKey, params.userId, params.token, gameToken);
            }

            try {
                // With no held sessionApi, the exchange is a fresh call tagged
                // ExchangeMobileTokenResult; otherwise the held response is passed in. Either way
                // the returned record replaces session, and the verify step uses it.
                if (sessionApi == null) {
                    resultType = ResultType.ExchangeMobileTokenResult;
                    session = builder.exchangeMobileToken(loginInfo.deviceId, params.userId, session, gameToken);
                } else {
                    session = builder.exchangeMobileToken(loginInfo.deviceId, params.userId, session, gameToken, sessionApi);
                }

                // Verification follows the same choice on tokenApi: a fresh call tagged
                // VerifyTokenResult, or the held response passed in.
                if (tokenApi == null) {
                    resultType = ResultType.VerifyTokenResult;
                    result = builder.verifyToken(loginInfo.deviceId, session, gameToken);
                } else {
                    result = builder.verifyToken(loginInfo.deviceId, session, gameToken, tokenApi);
                }
            } catch (ServerApi.MailRequiredException e) {
                // The challenge results pass the account name first and the user id second.
                result = new TaskResult.LoginResult(session.getAccountName(), params.userId);
            } catch (ServerApi.PasswordRequiredException e) {
                result = new TaskResult.PairResult(session.getAccountName(), params.userId);
            } catch (ServerApi.SmsRequiredException e) {
                result = new TaskResult.NotifyResult(session.getAccountName(), params.userId);
                // The SMS case returns at once and skips the account-info step, while the mail and
                // password results still go through the pending check.
                return result;
            }

            // Only a pending result is given text from fetchAccountInfo, which uses the session's
            // uid and the user id; a failure here reaches the outer handlers.
            if (result.isPending()) {
                result.withText(api.fetchAccountInfo(loginInfo.gameId, loginInfo.appChannel, session.getUid(), params.userId).text);
            }
        } catch (ServerApi.SessionExpiredException e) {
            // Session expiry wipes the login info and every stored account, while the three cases
            // below expire only the entry for params.userId.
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
            // Records silent and the exception's mode; the request carries this task, and with it
            // the session already registered.
            silent = true;
            mode = e.getMode();
            result = new TaskResult.TaskRequestResult(e.getErrorMessage(), this);
        } catch (ServerApi.ApiException e) {
            result = new TaskResult.RetryResult(e.getErrorMessage());
        }
        return result;
    }

    public static class Params {
        String userId;
        String token;

        public Params(String userId, String token) {
            this.userId = userId;
            this.token = token;
        }
    }

    /**
     * Final no-op overrides of four handlers, so a LoginTask callback can override none of them.
     */
    public static abstract class SimpleCallback extends TaskResultHandler {
        @Override
        public final void onAccountListResult(String userId, String gameId, boolean recentLoginInMail, ServerApi.AccountCheckResult accountCheckResult, ArrayList<ServerApi.ServerAccount> records) {
        }

        @Override
        public final void onTripleAction(String userId, String gameId, String mobile) {

        }

        @Override
        public final void onPairRetry(String userId, String account) {

        }

        @Override
        public final void onCancel(String userId) {

        }
    }
}
