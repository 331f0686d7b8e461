/*
 * Logs in with an account record already stored under the user id by verifying its token; there is
 * no registration or exchange step. A record without a token or loginKey is reported as expired.
 * Mail, SMS and password challenges clear the record's autoLogin flag and save it before returning
 * their result. A pending result gets account info text attached, and other server errors expire
 * or wipe stored accounts.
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

public class RecordLoginTask extends ServerTask {

    private Params params;

    private ResultHandlerBase source;

    public RecordLoginTask(Activity activity, String gameToken, String channel, RecordLoginTask.Params params, ResultHandlerBase r) {
        super(activity, gameToken, channel, r);
        this.source = r;
        this.params = params;
    }

    @Override
    protected TaskResult buildResult() {
        AccountStore accountStore = new AccountStore(activity, channel);
        AccountRecord2 record = accountStore.accounts().getAccount(params.userId);

        TaskResult result = null;
        // Both the token and the loginKey must be present; otherwise a BindResult is returned with
        // the record's id, or null when there is no record, and no server call is made.
        if (record == null || TextUtils.isEmpty(record.token) || TextUtils.isEmpty(record.loginKey)) {
            result = new TaskResult.BindResult(record != null ? record.getId() : null, activity.getString(R.string.netease_mpay__login_expired));
        } else {
            try {
                LoginInfo loginInfo = new UserInfoLoader(activity, channel).loadUserInfo();
                try {
                    // With no held tokenApi, verification is a fresh call tagged
                    // VerifyTokenResult; otherwise the held response is handed to the builder.
                    if (tokenApi == null) {
                        resultType = ResultType.VerifyTokenResult;
                        result = new LoginResultBuilder(activity, channel).verifyToken(loginInfo.deviceId, record, gameToken);
                    } else {
                        result = new LoginResultBuilder(activity, channel).verifyToken(loginInfo.deviceId, record, gameToken, tokenApi);
                    }
                } catch (ServerApi.MailRequiredException e) {
                    // Only the mail challenge is caught around verification. autoLogin is cleared
                    // and the record is saved with gameToken before the LoginResult is returned.
                    record.autoLogin = false;
                    accountStore.accounts().saveAccount(record, gameToken, true);
                    result = new TaskResult.LoginResult(params.userId, params.token);
                }
                // The mail result also goes through this check. Text comes from fetchAccountInfo
                // using the record's uid and params.token.
                if (result.isPending()) {
                    result.withText(new ServerApi(activity, channel).fetchAccountInfo(loginInfo.gameId, loginInfo.appChannel, record.getUid(), params.token).text);
                }
            } catch (ServerApi.SessionExpiredException e) {
                // Expired sessions clear the login info and all stored accounts before a rebind is
                // offered for this record's id.
                accountStore.loginInfo().clear();
                accountStore.accounts().clearAll();
                result = new TaskResult.BindResult(record.getId(), e.getErrorMessage());
            } catch (ServerApi.TokenExpiredException e) {
                // These three cases key both the expiry and the result by params.token.
                accountStore.accounts().expireAccount(params.token);
                result = new TaskResult.BindResult(params.token, e.getErrorMessage());
            } catch (ServerApi.MobileFrozenException e) {
                accountStore.accounts().expireAccount(params.token);
                result = new TaskResult.ErrorResult(params.token);
            } catch (ServerApi.MobileLockException e) {
                accountStore.accounts().expireAccount(params.token);
                result = new TaskResult.MessageResult(params.token);
            } catch (ServerApi.SmsRequiredException e) {
                // SMS and password challenges are caught here in the outer try. Like the mail
                // case, they clear autoLogin and save the record before returning.
                record.autoLogin = false;
                accountStore.accounts().saveAccount(record, gameToken, true);
                result = new TaskResult.NotifyResult(params.userId, params.token);
            } catch (ServerApi.PasswordRequiredException e) {
                record.autoLogin = false;
                accountStore.accounts().saveAccount(record, gameToken, true);
                result = new TaskResult.PairResult(params.userId, params.token);
            } catch (ServerApi.VerifyRequiredException e) {
                // Sets silent and the exception's mode; the request holds this task, which looks
                // the record up again when it runs.
                silent = true;
                mode = e.getMode();
                result = new TaskResult.TaskRequestResult(e.getErrorMessage(), this);
            } catch (ServerApi.ApiException e) {
                result = new TaskResult.RetryResult(e.getErrorMessage());
            }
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
}
