/*
 * Sends a bind-email request for a stored account in the background while a progress dialog is
 * shown, and on success records the code on the stored account. sendEmail loads the login info and
 * the record found by token, then calls the server. On particular failures it clears or
 * invalidates stored data and sets one of three flags before rethrowing. doInBackground turns any
 * ApiException into an error result, and onPostExecute chooses one of five callbacks from the
 * flags. onPreExecute must run first, because it creates the ServerApi that sendEmail uses.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

public class SendEmailTask extends AsyncTask<Integer, Integer, Result.TaskResult<Void>> {
    public interface SendEmailCallback {
        void onSuccess(String code);

        void onFatalError(String error);

        void onRetryableError(String error);

        void onAlreadyBound(String error);

        void onError(String error);
    }

    private Activity activity;
    private String account;
    private Resources resources;
    private String token;
    private String code;
    private String email;
    private SendEmailCallback callback;

    /**
     * Outcome flags written by sendEmail on the worker thread and read in onPostExecute; each path
     * through sendEmail sets at most one of them.
     */
    private boolean fatalError;
    private boolean needsRetry;
    private boolean needsRebind;
    private ServerApi serverApi;
    private AccountRecord2 accountRecord;
    private AccountStore accountService;
    private DialogHelper.ProgressDialogFragment progressDialog;

    public SendEmailTask(Activity activity, String account, String token, String code,
                         String email, SendEmailCallback callback) {
        this.activity = activity;
        this.resources = activity.getResources();
        this.account = account;
        this.email = email;
        this.token = token;
        this.code = code;
        this.callback = callback;
    }

    /**
     * The flags are reset first, so every run starts with all three false.
     */
    private Result.TaskResult<Void> sendEmail() throws ServerApi.ApiException {
        this.fatalError = false;
        this.needsRetry = false;
        this.needsRebind = false;

        Result.TaskResult<Void> result;
        this.accountService = new AccountStore(this.activity, this.account);
        LoginInfo loginInfo = this.accountService.loginInfo().load();
        this.accountRecord = this.accountService.accounts().find(this.token);
        // A missing device id, device key, session key or stored record means there is no usable
        // login. This is reported as a retryable error without contacting the server.
        if (null == loginInfo || null == loginInfo.deviceId || null == loginInfo.deviceKey
                || null == loginInfo.sessionKey || null == this.accountRecord) {
            this.needsRetry = true;
            result = (new Result.TaskResult()).error(this.resources.getString(R.string.netease_mpay__login_mobile_err_no_login));
        } else {
            try {
                this.serverApi.sendBindEmail(loginInfo.sessionKey, loginInfo.deviceId,
                        this.accountRecord.getSessionToken(), this.code, this.accountRecord.getAccountName());
            } catch (ServerApi.SessionExpiredException e) {
                // the stored login is no longer valid, drop it
                this.accountService.loginInfo().clear();
                // The saved login info and the account list are both cleared. needsRetry then also
                // makes onPostExecute invalidate the token.
                this.accountService.accounts().clear();
                this.needsRetry = true;
                throw e;
            } catch (ServerApi.TokenExpiredException e) {
                this.needsRetry = true;
                throw e;
            } catch (ServerApi.MobileLockException e) {
                // A mobile lock invalidates the stored token here and later reports the account
                // name through onAlreadyBound.
                this.accountService.accounts().invalidate(this.token);
                this.needsRebind = true;
                throw e;
            } catch (ServerApi.FatalErrorException e) {
                this.fatalError = true;
                throw e;
            } catch (ServerApi.ApiException e) {
                // Other API errors are rethrown with no flag set and end in onError.
                throw e;
            }
            // The record is read again by id after the call. updateBinding receives the record's
            // existing mobile and the code that was sent, and the record is then saved with the
            // email.
            AccountRecord2 record = this.accountService.accounts().find(this.accountRecord.getId());
            record.updateBinding(record.getMobile(), this.code);
            this.accountService.accounts().save(record, this.email, false);
            result = (new Result.TaskResult()).ok(null);
        }
        return result;
    }

    @Override
    protected Result.TaskResult<Void> doInBackground(Integer... integers) {
        try {
            // Each ApiException from sendEmail becomes an error result carrying its message; the
            // flags set before the throw still decide the callback.
            return sendEmail();
        } catch (ServerApi.ApiException e) {
            return (new Result.TaskResult()).error(e.getErrorMessage());
        }
    }

    @Override
    protected void onPostExecute(Result.TaskResult<Void> result) {
        super.onPostExecute(result);

        // onPreExecute always creates the dialog before this runs, so no null check is made here.
        this.progressDialog.dismissAllowingStateLoss();
        if (!result.success) {
            // Order of checks is fatalError, then needsRetry, then needsRebind, otherwise onError.
            // For example, a TokenExpiredException sets needsRetry, so the token is invalidated
            // and onRetryableError receives the message.
            if (this.fatalError) {
                this.callback.onFatalError(result.message);
            } else if (this.needsRetry) {
                this.accountService.accounts().invalidate(this.token);
                this.callback.onRetryableError(result.message);
            } else if (this.needsRebind) {
                // onAlreadyBound receives the stored account name, not the server message.
                this.callback.onAlreadyBound(this.accountRecord.getAccountName());
            } else {
                this.callback.onError(result.message);
            }
        } else {
            // On success the callback gets back the code that was sent, not a value from the
            // server.
            this.callback.onSuccess(this.code);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The ServerApi is built here on the main thread, and sendEmail depends on it being set.
        this.serverApi = new ServerApi(this.activity, this.account);
        this.progressDialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, this.resources.getString(R.string.netease_mpay__login_sent_email_in_progress), null, false);
        this.progressDialog.showAllowStateLoss(((FragmentActivity) this.activity).getSupportFragmentManager(), "progress_dialog");
    }
}
