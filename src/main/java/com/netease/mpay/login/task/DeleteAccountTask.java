/*
 * Asks the server to remove a related account from the current user and shows a progress dialog
 * while it runs. deleteInBackground looks up the stored account record and calls the server with
 * the login token, the record's token and the single ticket from DeleteParams. Along the way it
 * sets the notBound and serverError flags. onDeleteResult dismisses the dialog and, while the
 * activity is still alive, calls one DeleteCallback method chosen from the result and those flags.
 * AsyncTask runs each instance only once, so the flags never carry over between runs.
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
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

public class DeleteAccountTask extends AsyncTask<Integer, Integer, Result.TaskResult<Void>> {

    public interface DeleteCallback {
        void onNetworkError();
        void onFailed(String str);
        void onNotBound();
        void onServerFailed(String str);
    }

    private Activity activity;
    private DeleteCallback callback;
    private DialogHelper.ProgressDialogFragment dialog;
    /**
     * True when the account has no stored token or the server asks for a new login; onDeleteResult
     * checks it before serverError.
     */
    private boolean notBound;
    private DeleteParams params;
    /**
     * Set only when the server asks for SMS verification.
     */
    private boolean serverError;
    private String userName;

    /**
     * Names the stored account by key and carries the one ticket sent in the delete request.
     */
    public static class DeleteParams {
        String accountId;
        String ticket;

        public DeleteParams(String accountId, String ticket) {
            this.accountId = accountId;
            this.ticket = ticket;
        }
    }

    public DeleteAccountTask(Activity activity, String userName, String gameId, DeleteParams params, DeleteCallback callback) {
        this.activity = activity;
        this.userName = userName;
        this.params = params;
        this.callback = callback;
        this.notBound = false;
        this.serverError = false;
    }

    protected Result.TaskResult<Void> deleteInBackground(Integer... samples) {
        Result.TaskResult<Void> rtn;
        ServerApi api = new ServerApi(this.activity, this.userName);
        try {
            LoginInfo userInfo = new UserInfoLoader(this.activity, this.userName).loadUserInfo();
            AccountStore session = new AccountStore(this.activity, this.userName);
            AccountRecord2 accountRecord = session.accounts().getAccount(this.params.accountId);
            // Without a stored token there is nothing to send, so the task reports not-bound
            // without contacting the server.
            if (accountRecord == null || TextUtils.isEmpty(accountRecord.token)) {
                this.notBound = true;
                return new Result.TaskResult<Void>().error("");
            }
            // The server call takes a list, but this task always sends exactly one ticket.
            ArrayList<String> infos = new ArrayList<String>();
            infos.add(this.params.ticket);
            api.deleteRelatedAccounts(userInfo.token, accountRecord.token, infos);
            rtn = new Result.TaskResult<Void>().ok(null);
        } catch (ServerApi.SmsRequiredException e) {
            Logger.log(e);
            this.serverError = true;
            rtn = new Result.TaskResult<Void>().error(e.getErrorMessage());
        } catch (ServerApi.ApiException e2) {
            Logger.log(e2);
            // For other API errors, needRelogin alone decides whether the outcome counts as
            // not-bound.
            this.notBound = e2.needRelogin();
            rtn = new Result.TaskResult<Void>().error(e2.getErrorMessage());
        }
        return rtn;
    }

    protected void onDeleteResult(Result.TaskResult<Void> result) {
        super.onPostExecute(result);
        // dialog is created only in onPreExecute, hence the null check.
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        // Nothing is reported once the activity is finishing, so a late result cannot drive UI on
        // a closing screen.
        if (result != null && activity != null && !activity.isFinishing()) {
            if (result.success) {
                callback.onNetworkError();
            } else if (notBound) {
                callback.onNotBound();
            } else if (serverError) {
                callback.onServerFailed(result.message);
            } else {
                callback.onFailed(result.message);
            }
        }
    }

    @Override
    protected Result.TaskResult<Void> doInBackground(Integer... params) {
        return deleteInBackground(params);
    }

    @Override
    protected void onPostExecute(Result.TaskResult<Void> result) {
        onDeleteResult(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();

        this.dialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, this.activity.getResources().getString(R.string.netease_mpay__delete_related_account_in_progress), null, false);
        this.dialog.showAllowStateLoss(((FragmentActivity) this.activity).getSupportFragmentManager(), "progress_dialog");
    }
}
