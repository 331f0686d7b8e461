/*
 * Logs in again with a stored URS login found by its token, returning a TaskResult for the
 * inherited ServerTask flow. buildResult requires both the URS login and the account record for
 * its related mobile. It then passes them to LoginResultBuilder, either checking the token against
 * the server or processing the inherited tokenApi answer. Each kind of server refusal maps to its
 * own result type, and most of them remove the stored URS login first.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.UrsLogin;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.R;

public class TokenReloginTask extends ServerTask {
    /**
     * Carries only the token used to look up the stored URS login.
     */
    public static class TokenParam {
        String token;

        public TokenParam(String token) {
            this.token = token;
        }
    }

    private TokenParam tokenParam;

    public TokenReloginTask(Activity activity, String appId, String appUserId, TokenParam tp, ResultHandlerBase inuseHandler) {
        super(activity, appId, appUserId, inuseHandler);
        this.tokenParam = tp;
    }

    @Override
    protected TaskResult buildResult() {
        AccountStore accountStore = new AccountStore(activity, appId);
        // A token with no stored URS login gives null and ends in the login-expired cancel below.
        UrsLogin urs = UrsLogin.from(accountStore.accounts().queryUrs(tokenParam.token));
        // The account and cname must be present because every removal below uses them as the key.
        if (urs != null && !TextUtils.isEmpty(urs.account) && !TextUtils.isEmpty(urs.cname)) {
            AccountRecord2 record = accountStore.accounts().findRecord(urs.getRelatedMobile());
            // With no record for the related mobile, the URS login is removed and the task
            // cancels; past this point record is non-null.
            if (record == null) {
                accountStore.accounts().removeUrsLogin(urs.account, urs.cname);
                return new TaskResult.CancelResult(activity.getString(R.string.netease_mpay__login_login_failed_token_expired));
            }
            try {
                LoginInfo loginInfo = new UserInfoLoader(activity, appId).loadUserInfo();
                TaskResult result;
                try {
                    // without a preset login response the token is verified against the server
                    if (tokenApi == null) {
                        // resultType is set only on this server path.
                        resultType = ServerTask.ResultType.VerifyTokenResult;
                        result = new LoginResultBuilder(activity, appId).handleUrsLogin(loginInfo.clientName, urs, urs.getRelatedMobile(), appUserId);
                    } else {
                        result = new LoginResultBuilder(activity, appId).handleUrsResult(loginInfo.clientName, urs, urs.getRelatedMobile(), appUserId, tokenApi);
                    }
                } catch (ServerApi.MailRequiredException e) {
                    accountStore.accounts().removeUrsLogin(urs.account, urs.cname);
                    result = new TaskResult.LoginResult(record.getMobile(), record.getId());
                }
                if (result.isPending() && record != null) {
                    // Pending results get their text from a preCheckMobile call using the record's
                    // mobile token and id; any server error from it is handled by the outer
                    // catches.
                    result.withText(new ServerApi(activity, appId).preCheckMobile(loginInfo.appKey, loginInfo.deviceId, record.getMobileToken(), record.getId()).text);
                }
                return result;
            } catch (ServerApi.SessionExpiredException e) {
                accountStore.loginInfo().clear();
                accountStore.accounts().clear();
                return new TaskResult.CancelResult(e.getErrorMessage());
            } catch (ServerApi.TokenExpiredException e) {
                accountStore.accounts().removeUrsLogin(urs.account, urs.cname);
                return new TaskResult.CancelResult(e.getErrorMessage());
            } catch (ServerApi.SmsRequiredException e) {
                accountStore.accounts().removeUrsLogin(urs.account, urs.cname);
                return new TaskResult.NotifyResult(record.getMobile(), record.getId());
            } catch (ServerApi.PasswordRequiredException e) {
                accountStore.accounts().removeUrsLogin(urs.account, urs.cname);
                return new TaskResult.PairResult(record.getMobile(), record.getId());
            } catch (ServerApi.VerifyRequiredException e) {
                // The URS login is kept; the task switches to silent, takes the verification mode
                // from the exception and returns itself inside the result.
                silent = true;
                mode = e.getMode();
                return new TaskResult.TaskRequestResult(e.getErrorMessage(), this);
            } catch (ServerApi.ApiException e) {
                // Any other server error keeps everything stored and returns a retry result with
                // the message.
                return new TaskResult.RetryResult(e.getErrorMessage());
            }
        } else {
            return new TaskResult.CancelResult(activity.getString(R.string.netease_mpay__login_expired));
        }
    }
}
