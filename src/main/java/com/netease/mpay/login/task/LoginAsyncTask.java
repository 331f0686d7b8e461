/*
 * Checks a stored access token against the server off the main thread and reports the outcome
 * through exactly one LoginCallback method. onPreExecute runs first on the main thread: it creates
 * the ServerApi and AccountStore that the background step needs and, unless silent, shows a
 * progress dialog. doInBackground runs fetchAccount, which may clear or prune stored accounts and
 * set the accountInvalid or tokenInvalid flag before rethrowing. onPostExecute then dismisses the
 * dialog and chooses the callback from those flags and the result, so the flags are the state
 * shared between the background step and the main thread.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

/**
 * The Integer parameters are ignored; the result wraps the server's AccountCheckResult or an error
 * message.
 */
public class LoginAsyncTask extends AsyncTask<Integer, Void, Result.TaskResult<ServerApi.AccountCheckResult>> {

    public interface LoginCallback {
        void onSuccess();
        void onAccountInvalid(String token);
        void onTokenInvalid(String token);
        void onAccountChanged(String token, String uid, String cname);
        void onError(String message);
    }

    private ServerApi api;
    private AccountStore store;
    private Activity activity;
    private String appId;
    private String accessToken;
    private boolean silent;
    private DialogHelper.ProgressDialogFragment progressDialog;
    private LoginCallback callback;
    /**
     * Set on the background thread by fetchAccount and read on the main thread in onPostExecute;
     * tokenInvalid works the same way, and at most one of the two is set per run.
     */
    private boolean accountInvalid;
    private boolean tokenInvalid;

    public LoginAsyncTask(Activity activity, String appId, String token, boolean silent, LoginCallback callback) {
        this.activity = activity;
        this.appId = appId;
        this.accessToken = token;
        this.silent = silent;
        this.callback = callback;
    }

    /**
     * Both flags are cleared first so that only an exception thrown by this call decides which
     * failure callback is chosen.
     */
    private Result.TaskResult<ServerApi.AccountCheckResult> fetchAccount() throws ServerApi.ApiException {
        accountInvalid = false;
        tokenInvalid = false;
        UserInfoLoader userInfoLoader = new UserInfoLoader(activity, appId);
        LoginInfo loginInfo = userInfoLoader.loadUserInfo();
        ServerApi.AccountCheckResult resp = null;
        try {
            // Needs api from onPreExecute; the app key and device id come from the locally loaded
            // login info.
            resp = api.checkAccount(loginInfo.appKey, loginInfo.deviceId, accessToken);
        } catch (ServerApi.SessionExpiredException e) {
            store.loginInfo().clear();
            store.accounts().clear();
            throw e;
        } catch (ServerApi.MobileFrozenException e) {
            store.accounts().removeRecord(accessToken);
            accountInvalid = true;
            throw e;
        } catch (ServerApi.MobileLockException e) {
            store.accounts().removeRecord(accessToken);
            tokenInvalid = true;
            throw e;
        } catch (ServerApi.ApiException e) {
            throw e;
        }

        Result.TaskResult<ServerApi.AccountCheckResult> result = new Result.TaskResult<ServerApi.AccountCheckResult>().ok(resp);
        return result;
    }

    @Override
    protected Result.TaskResult<ServerApi.AccountCheckResult> doInBackground(Integer... integers) {
        Result.TaskResult<ServerApi.AccountCheckResult> result = null;
        try {
            result = fetchAccount();
        } catch (ServerApi.ApiException e) {
            // Every server failure becomes an error result carrying its message; which kind of
            // failure it was travels only in the flags.
            result = new Result.TaskResult<ServerApi.AccountCheckResult>().error(e.getErrorMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result.TaskResult<ServerApi.AccountCheckResult> result) {
        super.onPostExecute(result);
        // The dialog is created only when not silent, so it is dismissed only in that case.
        if (!silent) {
            progressDialog.dismissAllowingStateLoss();
        }
        if (!result.success) {
            // accountInvalid is checked before tokenInvalid, but fetchAccount never sets both in
            // one run.
            if (accountInvalid) {
                callback.onAccountInvalid(accessToken);
            } else if (tokenInvalid) {
                callback.onTokenInvalid(accessToken);
            } else {
                callback.onError(result.message);
            }
        } else {
            // A successful check whose answer is not valid reports the account as changed, passing
            // the uid and cname from the response.
            if (!result.value.valid) {
                callback.onAccountChanged(accessToken, result.value.uid, result.value.cname);
            } else {
                callback.onSuccess();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // These are created here, before doInBackground starts, because fetchAccount uses both.
        api = new ServerApi(activity, appId);
        store = new AccountStore(activity, appId);
        if (!silent) {
            progressDialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, activity.getResources().getString(R.string.netease_mpay__login_mobile_send_sms_in_progress), null, false);
            // The cast requires the activity to be a FragmentActivity whenever silent is false.
            progressDialog.showAllowStateLoss(((FragmentActivity)activity).getSupportFragmentManager(), "progress_dialog");
        }
    }
}
