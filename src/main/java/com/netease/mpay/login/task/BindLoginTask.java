/*
 * Logs in a stored account, found by user id, by one of two routes: verifying a saved URS login,
 * or an account login with the given account and game id. Each route can either make a fresh call
 * or handle a response already held in the inherited tokenApi or accountApi field. Each server
 * exception maps to a TaskResult, and some of them also expire or wipe stored accounts. A
 * verify-required result carries this task, so the same instance can be run again.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.UrsLogin;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

public class BindLoginTask extends ServerTask {

    /**
     * Supplied at construction and read on every run; its fields are package-private and set only
     * by the Params constructor.
     */
    private Params params;

    public BindLoginTask(Activity activity, String gameToken, String channel, Params params, SimpleCallback cb) {
        super(activity, gameToken, channel, cb);
        this.params = params;
    }

    @Override
    TaskResult buildResult() {
        AccountStore accountStore = new AccountStore(activity, channel);
        // The lookup is by user id, while the URS lookup below is by params.account, so the two
        // can come from different stored entries.
        AccountRecord2 record = accountStore.accounts().getAccount(params.userId);

        TaskResult result = null;
        // Neither route can run without both token and loginKey, so such a record is reported as
        // expired and no server call is made; with no record at all, the BindResult carries a null
        // id.
        if (record == null || TextUtils.isEmpty(record.token) || TextUtils.isEmpty(record.loginKey)) {
            result = new TaskResult.BindResult(record != null ? record.getId() : null, activity.getString(R.string.netease_mpay__login_expired));
        } else {
            UrsLogin ursLogin = UrsLogin.from(accountStore.accounts().findAccount(params.account));
            // A stored URS token is verified directly unless a game id was given.
            boolean code = ursLogin != null && !TextUtils.isEmpty(ursLogin.token) && TextUtils.isEmpty(params.gameId);

            try {
                LoginInfo loginInfo = new UserInfoLoader(activity, channel).loadUserInfo();
                // The URS route calls handleUrsLogin only when no tokenApi is held, and tags that
                // call with VerifyTokenResult; otherwise it passes the held tokenApi to
                // handleUrsResult.
                if (code) {
                    if (tokenApi == null) {
                        resultType = ResultType.VerifyTokenResult;
                        result = new LoginResultBuilder(activity, channel).handleUrsLogin(loginInfo.deviceId, ursLogin, record.getAccountName(), gameToken);
                    } else {
                        result = new LoginResultBuilder(activity, channel).handleUrsResult(loginInfo.deviceId, ursLogin, record.getAccountName(), gameToken, tokenApi);
                    }
                } else {
                    // The account route follows the same pattern: with no accountApi it calls
                    // loginWithPassword under LoginResult, and otherwise hands the held accountApi
                    // to handleAuthResult.
                    if (accountApi == null) {
                        resultType = ResultType.LoginResult;
                        result = new LoginResultBuilder(activity, channel).loginWithPassword(loginInfo.deviceId, record, params.account, params.gameId, gameToken);
                    } else {
                        result = new LoginResultBuilder(activity, channel).handleAuthResult(loginInfo.deviceId, record, params.account, params.gameId, gameToken, accountApi);
                    }
                }
            } catch (ServerApi.SessionExpiredException e) {
                // Session expiry clears the saved login info and all stored accounts, not only
                // this record, before offering a rebind for it.
                accountStore.loginInfo().clear();
                accountStore.accounts().clearAll();
                result = new TaskResult.BindResult(record.getId(), e.getErrorMessage());
            } catch (ServerApi.TokenExpiredException e) {
                // The same flag that chose the route picks the cleanup: the URS route removes the
                // saved username and token pair and cancels, while the account route expires the
                // record and offers a rebind.
                if (code) {
                    accountStore.accounts().removeUrsLogin(ursLogin.username, ursLogin.token);
                    result = new TaskResult.CancelResult(e.getErrorMessage());
                } else {
                    accountStore.accounts().expireAccount(record.getId());
                    result = new TaskResult.BindResult(record.getId(), e.getErrorMessage());
                }
            } catch (ServerApi.MobileFrozenException e) {
                // Frozen and locked mobiles both expire the record first, then return different
                // result types carrying only its id.
                accountStore.accounts().expireAccount(record.getId());
                result = new TaskResult.ErrorResult(record.getId());
            } catch (ServerApi.MobileLockException e) {
                accountStore.accounts().expireAccount(record.getId());
                result = new TaskResult.MessageResult(record.getId());
            } catch (ServerApi.VerifyRequiredException e) {
                // Sets silent and takes the mode from the exception before returning a request
                // that holds this task.
                silent = true;
                mode = e.getMode();
                result = new TaskResult.TaskRequestResult(e.getErrorMessage(), this);
            } catch (ServerApi.AccountSelectException e) {
                // The account-choice result combines the stored record's name with the caller's
                // token and account.
                result = new TaskResult.TripleResult(record.getAccountName(), params.token, params.account);
            } catch (ServerApi.ApiException e) {
                // This is the last catch, so any other ApiException becomes a RetryResult with the
                // server's message.
                result = new TaskResult.RetryResult(e.getErrorMessage());
            }
        }
        return result;
    }

    public static class Params {
        String userId;
        String token;
        String account;
        String gameId;

        public Params(String userId, String token, String account, String gameId) {
            this.userId = userId;
            this.token = token;
            this.account = account;
            this.gameId = gameId;
        }
    }

    /**
     * These five handlers are final no-ops, so a subclass cannot override them and supplies only
     * the rest of TaskResultHandler.
     */
    public static abstract class SimpleCallback extends TaskResultHandler {
        @Override
        public final void onBindResult(String account, String phone) {
        }

        @Override
        public final void onLoginResult(String userId, String systemAccount, String multipleAccount) {
        }

        @Override
        public final void onAccountResult(String userId, String multipleAccount, boolean recentLoginInMail, ServerApi.AccountCheckResult accountCheckResult) {
        }

        @Override
        public final void onAccountListResult(String userId, String multipleAccount, boolean recentLoginInMail, ServerApi.AccountCheckResult accountCheckResult, ArrayList<ServerApi.ServerAccount> records) {
        }

        @Override
        public final void onNotify(String message) {
        }
    }

}
