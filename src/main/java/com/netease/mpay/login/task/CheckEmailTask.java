/*
 * Runs a background security-info lookup for one stored account and maps the outcome onto
 * EmailVerifyCallback. onPreExecute has to run first on the UI thread, because it creates the
 * ServerApi and shows the progress dialog that onVerifyResult later dismisses. In the background,
 * verifyEmail reads the stored login info and account, calls the server, and writes the returned
 * password and e-mail flags back into the account store. It also sets the shared failed flag,
 * which tells onVerifyResult whether to drop the account. onVerifyResult then uses that flag and
 * the returned e-mail fields to pick one callback.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

public class CheckEmailTask extends AsyncTask<Integer, Integer, Result.TaskResult<ServerApi.SecurityInfo>> {
    public static interface EmailVerifyCallback {
        void onRetryableError(String str);
        void onDismiss();
        void onFail(String str);
        void onServerError(String str);
        void onNetworkError(String str);
    }

    private Activity activity;
    private String accountKey;
    private EmailVerifyCallback callback;
    private DialogHelper.ProgressDialogFragment dialog;
    private String emailToken;
    /**
     * Written on the worker thread and read in onVerifyResult; true means missing login data or an
     * expired session or token, which makes onVerifyResult remove the account before reporting.
     */
    private boolean failed;
    private ServerApi api;
    private AccountStore session;
    private String userName;

    public CheckEmailTask(Activity activity, String userName, String accountKey, String emailToken, EmailVerifyCallback callback) {
        this.activity = activity;
        this.userName = userName;
        this.accountKey = accountKey;
        this.emailToken = emailToken;
        this.callback = callback;
    }

    /**
     * Server failures escape as ApiException and verifyInBackground turns them into error results,
     * so failed must be set before each rethrow.
     */
    private Result.TaskResult<ServerApi.SecurityInfo> verifyEmail() throws ServerApi.ApiException {
        this.failed = false;
        this.session = new AccountStore(this.activity, this.userName);
        LoginInfo loginInfo = session.loginInfo().get();
        AccountRecord2 account = this.session.accounts().getAccount(this.accountKey);
        // Without a device key, token, device id or stored account the request cannot be built, so
        // the task fails without touching the network.
        if (loginInfo == null || loginInfo.deviceKey == null || loginInfo.token == null || loginInfo.deviceId == null || account == null) {
            this.failed = true;
            return new Result.TaskResult<ServerApi.SecurityInfo>().error(this.activity.getString(R.string.netease_mpay__login_mobile_err_no_login));
        }
        try {
            // api is only assigned in onPreExecute, so this works only when the task is started
            // through execute().
            ServerApi.SecurityInfo ret = this.api.getSecurityInfo(loginInfo.deviceId, loginInfo.deviceKey, account.getToken(), account.getUserId());
            account.setPasswordSet(ret.passwordSet);
            account.setEmail(ret.emailVerified, ret.email);
            // Persists the refreshed password and e-mail flags so later reads of the account see
            // the server's values.
            this.session.accounts().save(account, this.emailToken, false);
            return new Result.TaskResult<ServerApi.SecurityInfo>().ok(ret);
        } catch (ServerApi.SessionExpiredException e) {
            // An expired session invalidates every stored login, so the login info and all
            // accounts are wiped before the exception is rethrown.
            this.session.loginInfo().clear();
            this.session.accounts().clear();
            this.failed = true;
            throw e;
        } catch (ServerApi.TokenExpiredException e2) {
            this.failed = true;
            throw e2;
        } catch (ServerApi.ApiException e3) {
            // Other API errors leave failed false, so onVerifyResult reports them through
            // onNetworkError and keeps the account.
            throw e3;
        }
    }

    protected Result.TaskResult<ServerApi.SecurityInfo> verifyInBackground(Integer... samples) {
        Result.TaskResult<ServerApi.SecurityInfo> rtn;
        try {
            rtn = verifyEmail();
        } catch (ServerApi.ApiException e) {
            rtn = new Result.TaskResult<ServerApi.SecurityInfo>().error(e.getErrorMessage());
        }
        return rtn;
    }

    protected void onVerifyResult(Result.TaskResult<ServerApi.SecurityInfo> result) {
        super.onPostExecute(result);
        // Dismissal allows state loss because the result can arrive after the activity has saved
        // its state.
        this.dialog.dismissAllowingStateLoss();

        if (!result.success) {
            if (this.failed) {
                this.session.accounts().removeAccount(this.accountKey);
                this.callback.onRetryableError(result.message);
            } else {
                this.callback.onNetworkError(result.message);
            }
        } else if (result.value.emailVerified) {
            this.callback.onFail(result.value.email);
        } else if (result.value.email == null) {
            this.callback.onDismiss();
        } else {
            this.callback.onServerError(result.value.email);
        }
    }

    @Override
    protected Result.TaskResult<ServerApi.SecurityInfo> doInBackground(Integer... params) {
        return verifyInBackground(params);
    }

    @Override
    protected void onPostExecute(Result.TaskResult<ServerApi.SecurityInfo> result) {
        onVerifyResult(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.api = new ServerApi(this.activity, this.userName);
        this.dialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, this.activity.getResources().getString(R.string.netease_mpay__login_check_email_in_progress), null, false);
        this.dialog.showAllowStateLoss(((FragmentActivity) this.activity).getSupportFragmentManager(), "progress_dialog");
    }
}
