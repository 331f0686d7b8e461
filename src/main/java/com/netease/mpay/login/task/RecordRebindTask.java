/*
 * Logs in with an account record stored under the user id. If the record has no token, one is
 * first obtained from a mobile-token exchange; the token is then verified with rememberMe. Unlike
 * RecordLoginTask, only a uid is needed to start. Challenge exceptions clear autoLogin and save
 * the record; a pending result gets account info text attached, and other server errors expire or
 * wipe stored accounts.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.R;

public class RecordRebindTask extends ServerTask {

    private Params params;

    public RecordRebindTask(Activity activity, String gameToken, String channel, Params params, SimpleCallback callback) {
        super(activity, gameToken, channel, callback);
        this.params = params;
    }

    @Override
    protected TaskResult buildResult() {
        TaskResult result = null;
        AccountStore accountStore = new AccountStore(activity, channel);
        AccountRecord2 record = accountStore.accounts().getAccount(params.userId);
        // Only the uid is required here; a missing token is obtained by the exchange below rather
        // than treated as expired.
        if (record == null || TextUtils.isEmpty(record.getUid())) {
            result = new TaskResult.BindResult(record != null ? record.getId() : null, activity.getString(R.string.netease_mpay__login_expired));
        } else {
            try {
                LoginInfo loginInfo = new UserInfoLoader(activity, channel).loadUserInfo();
                try {
                    LoginResultBuilder lrb = new LoginResultBuilder(activity, channel);
                    // Exchange a mobile token first when the record has none yet.
                    if (TextUtils.isEmpty(record.token)) {
                        // With no held sessionApi, the exchange is a fresh call tagged
                        // ExchangeMobileTokenResult; otherwise the held response is passed in. The
                        // exchange uses params.token.
                        if (sessionApi == null) {
                            resultType = ResultType.ExchangeMobileTokenResult;
                            // The reassignment means the verify step, the saves in the challenge
                            // handlers and the uid used for account info all use the exchanged
                            // record.
                            record = lrb.exchangeMobileToken(loginInfo.deviceId, params.token, record, gameToken);
                        } else {
                            record = lrb.exchangeMobileToken(loginInfo.deviceId, params.token, record, gameToken, sessionApi);
                        }
                    }
                    // VerifyTokenResult is set on every run, and tokenApi is passed even when it
                    // is null.
                    resultType = ResultType.VerifyTokenResult;
                    result = lrb.verifyToken(loginInfo.deviceId, record, gameToken, params.rememberMe, tokenApi);
                } catch (ServerApi.MailRequiredException e) {
                    // The mail challenge clears autoLogin and saves the record, which may be the
                    // exchanged one, with gameToken.
                    record.autoLogin = false;
                    accountStore.accounts().saveAccount(record, gameToken, true);

                    result = new TaskResult.LoginResult(params.userId, params.token);
                }
                // A pending result, including a mail result, gets text fetched with the record's
                // uid and params.token.
                if (result.isPending()) {
                    result.withText(new ServerApi(activity, channel).fetchAccountInfo(loginInfo.gameId, loginInfo.appChannel, record.getUid(), params.token).text);
                }
            } catch (ServerApi.SessionExpiredException e) {
                // Expired sessions wipe the login info and every stored account; the three cases
                // after this one expire only the entry keyed by params.token.
                accountStore.loginInfo().clear();
                accountStore.accounts().clearAll();
                result = new TaskResult.BindResult(record.getId(), e.getErrorMessage());
            } catch (ServerApi.TokenExpiredException e) {
                accountStore.accounts().expireAccount(params.token);
                result = new TaskResult.BindResult(params.token, e.getErrorMessage());
            } catch (ServerApi.MobileFrozenException e) {
                accountStore.accounts().expireAccount(params.token);
                result = new TaskResult.ErrorResult(params.token);
            } catch (ServerApi.MobileLockException e) {
                accountStore.accounts().expireAccount(params.token);
                result = new TaskResult.MessageResult(params.token);
            } catch (ServerApi.SmsRequiredException e) {
                // The SMS and password challenges are handled in the outer try and, like the mail
                // case, clear autoLogin and save the record before returning.
                record.autoLogin = false;
                accountStore.accounts().saveAccount(record, gameToken, true);
                result = new TaskResult.NotifyResult(params.userId, params.token);
            } catch (ServerApi.PasswordRequiredException e) {
                record.autoLogin = false;
                accountStore.accounts().saveAccount(record, gameToken, true);
                result = new TaskResult.PairResult(params.userId, params.token);
            } catch (ServerApi.VerifyRequiredException e) {
                // Sets silent and the mode, and returns a request holding this task; a later run
                // reads the stored record again.
                silent = true;
                mode = e.getMode();
                result = new TaskResult.TaskRequestResult(e.getErrorMessage(), this);
            } catch (ServerApi.ApiException e) {
                result = new TaskResult.RetryResult(e.getErrorMessage());
            }
        }
        return result;
    }

    /**
     * The token is used for the exchange, the account-info fetch and the expiry keys; rememberMe
     * goes to verifyToken.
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
