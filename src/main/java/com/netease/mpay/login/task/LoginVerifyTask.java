/*
 * Checks with the server that a stored account is still valid for the current login and reacts to
 * the answer. verifyLogin reads the stored login info and the current account, asks the server for
 * the account's info and compares account names. A name mismatch invalidates the stored account
 * and produces a message. Server exceptions set the shared retryable flag, and some also wipe
 * stored data, before verifyInBackground turns them into an error result. On the UI thread,
 * onVerifyResult finishes the activity with the message, logs out and cancels, or offers a retry
 * dialog built from the package-private fields. onPreExecute must open the loading dialog first,
 * because onVerifyResult dismisses it unconditionally.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;

import com.netease.mpay.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.LoadingDialog;
import com.netease.mpay.widget.R;

public class LoginVerifyTask extends AsyncTask<Integer, Integer, Result.TaskResult<LoginVerifyTask.VerifyResult>> {
    public interface LoginVerifyCallback {
        void onCancel();
    }

    Activity activity;
    LoginVerifyCallback callback;
    String userName;
    String accountKey;

    private LoadingDialog progressDialog;
    /**
     * Written on the worker thread; true sends onVerifyResult down the logout-and-cancel path
     * instead of the retry dialog.
     */
    private boolean retryable;
    private DialogHelper dialogHelper;
    private Resources resources;

    private ServerApi api;
    private AccountStore session;
    private AccountRecord2 account;

    /**
     * A successful check carries a message only when the server's account name differs from the
     * stored one.
     */
    public class VerifyResult {
        boolean hasMessage;
        String message;

        public VerifyResult() {
            hasMessage = false;
            message = null;
        }

        public VerifyResult(String message) {
            hasMessage = true;
            this.message = message;
        }
    }

    public LoginVerifyTask(Activity activity, String userName, String accountKey, LoginVerifyCallback callback) {
        this.activity = activity;
        this.userName = userName;
        this.accountKey = accountKey;
        this.callback = callback;

        resources = activity.getResources();
        dialogHelper = new DialogHelper(activity);
        api = new ServerApi(activity, userName);
    }

    private Result.TaskResult<VerifyResult> verifyLogin() throws ServerApi.ApiException {
        Result.TaskResult<VerifyResult> result;
        retryable = false;
        session = new AccountStore(activity, userName);
        LoginInfo loginInfo = session.loginInfo().get();
        account = AccountRecord2.fromAccount(session.accounts().getCurrent(accountKey));
        // If any required piece is missing, the check ends with a does-not-exist error and no
        // network call is made; deviceKey is not among the values tested.
        if (loginInfo != null && loginInfo.token != null && loginInfo.deviceId != null && account != null && account.getToken() != null) {
            try {
                ServerApi.ErrorDetail checkLoginSession = this.api.getAccountInfo(loginInfo.deviceId, loginInfo.deviceKey, account.getToken(), account.getUserId());
                // 检查用户信息一致性
                if (!checkLoginSession.accountName.equals(account.getAccountName())) {
                    // The stored entry is invalidated through a fresh AccountStore, using both the
                    // account's id and the key.
                    new AccountStore(activity, userName).accounts().invalidateAccount(account.id, accountKey);
                    // The message is built from the server's account name, not the stored one.
                    result = new Result.TaskResult<VerifyResult>().ok(new VerifyResult(AccountUtils.formatAccountMessage(checkLoginSession.accountName)));
                    return result;
                } else {
                    result = new Result.TaskResult<VerifyResult>().ok(new VerifyResult());
                    return result;
                }
            } catch (ServerApi.SessionExpiredException e) {
                // An expired session clears all stored login data, so the later logout call runs
                // against an emptied store.
                this.session.loginInfo().clear();
                this.session.accounts().clear();
                this.retryable = true;
                throw e;
            } catch (ServerApi.TokenExpiredException e2) {
                this.retryable = true;
                throw e2;
            } catch (ServerApi.SmsRequiredException e4) {
                this.retryable = true;
                throw e4;
            } catch (ServerApi.MobileFrozenException e42) {
                // A frozen or locked mobile account loses its stored record, keyed by ssn, before
                // the error propagates.
                this.session.accounts().removeRecord(this.account.getSsn());
                this.retryable = true;
                throw e42;
            } catch (ServerApi.MobileLockException e5) {
                this.session.accounts().removeRecord(this.account.getSsn());
                this.retryable = true;
                throw e5;
            } catch (ServerApi.ApiException e6) {
                // Other API errors leave retryable false, which leads to the retry dialog.
                throw e6;
            }
        } else {
            // This error is not retryable either, so it also ends in the retry dialog.
            result = new Result.TaskResult<VerifyResult>().error(resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
            return result;
        }
    }

    /**
     * Hands the message back to whoever started the activity and then closes it; nothing happens
     * if the activity is already finishing.
     */
    private void finishWithResult(String message) {
        if (this.activity != null && !this.activity.isFinishing()) {
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putString("10", message);
            intent.putExtras(data);
            this.activity.setResult(8, intent);
            this.activity.finish();
        }
    }

    protected Result.TaskResult<VerifyResult> verifyInBackground(Integer... samples) {
        Result.TaskResult<VerifyResult> rtn;
        try {
            rtn = verifyLogin();
        } catch (ServerApi.ApiException e) {
            rtn = new Result.TaskResult<VerifyResult>().error(e.getErrorMessage());
        }
        return rtn;
    }

    protected void onVerifyResult(Result.TaskResult<VerifyResult> result) {
        progressDialog.dismiss();
        super.onPostExecute(result);
        if (result.success) {
            // A success without a message ends the task silently, with no callback.
            if (result.value.hasMessage) {
                finishWithResult(result.value.message);
            }
            return;
        }
        if (this.retryable) {
            // session and account are always set in verifyLogin before any retryable error can be
            // raised, so neither is null here.
            this.session.accounts().logout(this.account.getUserId(), accountKey);
            this.callback.onCancel();
        } else {
            this.dialogHelper.show(resources.getString(R.string.netease_mpay__login_mobile_get_account_state_failed), resources.getString(R.string.netease_mpay__login_login_failed_login_act_refresh), new RetryLoginClickListener(this), resources.getString(R.string.netease_mpay__login_points_failed_get_session_act_abort), new CancelLoginClickListener(this), false);
        }
    }

    @Override
    protected Result.TaskResult<VerifyResult> doInBackground(Integer... params) {
        return verifyInBackground(params);
    }

    @Override
    protected void onPostExecute(Result.TaskResult<VerifyResult> result) {
        onVerifyResult(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = LoadingDialog.create(activity, R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__login_verify_login_in_progress), false);
        progressDialog.show();
    }
}
