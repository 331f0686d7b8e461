/*
 * Exchanges the stored token of one account for a mobile-account token on a background thread
 * while a progress dialog is shown, then reports the outcome through one of the five
 * ExchangeCallback methods. onPreExecute shows the dialog. doInBackground loads the login info and
 * the stored record for params.uid, calls the server, and records which kind of failure occurred
 * in the noToken, apiError and sessionError flags. onPostExecute reads those flags to choose the
 * callback. The flags are written on the worker thread and read on the main thread after
 * AsyncTask's handoff, which allows one execute per instance.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

public class ExchangeMobileTokenTask extends AsyncTask<Integer, Integer, Result.TaskResult<ServerApi.ServerAccount>> {
    /**
     * Inputs for the exchange. uid selects the stored account record, password is passed to the
     * server unchanged, and token goes through AccountUtils.formatToken before it is sent.
     */
    public static class TokenParams {
        String uid;
        String password;
        String token;

        public TokenParams(String u, String p, String t) {
            uid = u;
            password = p;
            token = t;
        }
    }

    public interface ExchangeCallback {
        void onSuccess(ServerApi.ServerAccount account);

        void onFailure(String error);

        void onApiError(String error);

        void onSessionError(String error);

        void onNoToken();
    }

    private Activity activity;
    private String account;
    /**
     * Set when no stored token exists for params.uid or when the server reports the token invalid;
     * in onPostExecute it takes precedence over apiError and sessionError.
     */
    private boolean noToken;
    private boolean apiError;
    private boolean sessionError;
    /**
     * Verify info taken from VerifyRequiredException; onSessionError receives this instead of the
     * error message.
     */
    private String sessionMessage;
    private TokenParams params;
    private ExchangeCallback callback;
    private DialogHelper.ProgressDialogFragment progressDialog;

    /**
     * activity must be a FragmentActivity, because onPreExecute casts it to one to show the
     * progress dialog.
     */
    public ExchangeMobileTokenTask(Activity activity, String account, String token, TokenParams params, ExchangeCallback callback) {
        this.activity = activity;
        this.account = account;
        this.params = params;
        this.callback = callback;
        this.noToken = false;
    }

    @Override
    protected Result.TaskResult<ServerApi.ServerAccount> doInBackground(Integer... integers) {
        Result.TaskResult<ServerApi.ServerAccount> result;
        ServerApi api = new ServerApi(this.activity, this.account);

        try {
            LoginInfo info = new UserInfoLoader(this.activity, this.account).loadUserInfo();
            AccountRecord2 record = new AccountStore(this.activity, this.account).accounts().find(this.params.uid);
            // A missing record or an empty token ends the task before any network call; the empty
            // error message is never shown, because noToken routes the result to onNoToken.
            if (record == null || TextUtils.isEmpty(record.token)) {
                this.noToken = true;
                return (new Result.TaskResult()).error("");
            }

            // The device key comes from the loaded LoginInfo and the account token from the stored
            // record; the catch blocks below sort the ApiException subtypes this call throws, most
            // specific first.
            ServerApi.ServerAccount tokenAccount = api.exchangeMobileToken(info.deviceKey, record.token, this.params.password,
                    AccountUtils.formatToken(this.params.token));
            return (new Result.TaskResult()).ok(tokenAccount);
        } catch (ServerApi.SmsRequiredException e) {
            this.apiError = true;
            result = (new Result.TaskResult()).error(e.getErrorMessage());
        } catch (ServerApi.VerifyRequiredException e) {
            this.sessionError = true;
            this.sessionMessage = e.getVerifyInfo();
            result = (new Result.TaskResult()).error(e.getErrorMessage());
        } catch (ServerApi.ApiException e) {
            Logger.log(e);
            this.noToken = e.isTokenInvalid();
            result = (new Result.TaskResult()).error(e.getErrorMessage());
        }
        return result;

    }

    @Override
    protected void onPostExecute(Result.TaskResult<ServerApi.ServerAccount> result) {
        super.onPostExecute(result);

        // The dialog is dismissed before the activity check, so it is cleared even when the result
        // is dropped.
        if(null != this.progressDialog){
            this.progressDialog.dismissAllowingStateLoss();
        }

        // If the activity is gone or finishing, the result is dropped and no callback runs.
        if (null == result || null == this.activity || this.activity.isFinishing()) {
            return;
        }

        // Precedence is success, then noToken, apiError and sessionError, and onFailure for
        // anything else, so exactly one callback fires. For example, a token-invalid ApiException
        // sets only noToken and ends in onNoToken.
        if (result.success) {
            this.callback.onSuccess(result.value);
        } else if (this.noToken) {
            this.callback.onNoToken();
        } else if (this.apiError) {
            this.callback.onApiError(result.message);
        } else if(this.sessionError){
            this.callback.onSessionError(this.sessionMessage);
        }else {
            this.callback.onFailure(result.message);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Created on the main thread before doInBackground starts, so it is visible for the whole
        // request.
        this.progressDialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, this.activity.getResources().getString(R.string.netease_mpay__add_related_account_in_progress), null, false);
        this.progressDialog.showAllowStateLoss(((FragmentActivity) this.activity).getSupportFragmentManager(), "progress_dialog");
    }
}
