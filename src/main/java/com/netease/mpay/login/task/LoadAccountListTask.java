/*
 * Fetches from the server the accounts related to the current user and to the token in LoadParams,
 * while the activity shows a bundled loading page in a web view. loadInBackground loads the stored
 * user info and calls the server; on error it records in failed whether the server wants a new
 * login. onLoadResult then either delivers the list, reports onFailed for relogin cases, or offers
 * a retry/cancel dialog. The retry button starts a fresh task and the cancel button cancels
 * through the callback. The package-private fields let those button listeners copy this task's
 * inputs.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mpay.Logger;
import com.netease.mpay.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.WebViewEx;

import java.util.ArrayList;

public class LoadAccountListTask extends AsyncTask<Integer, Integer, Result.TaskResult<ArrayList<ServerApi.ServerAccount>>> {
    public interface AccountListCallback {
        void onFailed();
        void onLoaded(ArrayList<ServerApi.ServerAccount> arrayList);
        void onCancel();
    }

    public static class LoadParams {
        String token;

        public LoadParams(String token) {
            this.token = token;
        }
    }

    /**
     * Read by RetryLoadClickListener to rebuild an identical task and by CancelLoadClickListener
     * to reach the callback.
     */
    Activity activity;
    String userName;
    String gameId;
    LoadParams params;
    AccountListCallback callback;
    private DialogHelper dialogHelper;
    /**
     * True only when the server error calls for a new login; any other error leads to the retry
     * dialog.
     */
    private boolean failed;

    /**
     * Refresh starts a new task with the same inputs, because an AsyncTask instance cannot be
     * executed a second time.
     */
    private void showErrorDialog(String message) {
        this.dialogHelper.showDialog(message, this.activity.getString(R.string.netease_mpay__login_login_failed_login_act_refresh), new RetryLoadClickListener(this), this.activity.getString(R.string.netease_mpay__login_login_failed_login_act_cancel), new CancelLoadClickListener(this), false);
    }

    public LoadAccountListTask(Activity activity, String user, String gameId, LoadParams params, AccountListCallback callback) {
        this.activity = activity;
        this.userName = user;
        this.gameId = gameId;
        this.params = params;
        this.callback = callback;
        this.failed = false;
    }

    protected Result.TaskResult<ArrayList<ServerApi.ServerAccount>> loadInBackground(Integer... samples) {
        Result.TaskResult<ArrayList<ServerApi.ServerAccount>> rtn;
        ServerApi api = new ServerApi(this.activity, this.userName);
        try {
            LoginInfo userInfo = new UserInfoLoader(this.activity, this.userName).loadUserInfo();
            // Sends both the stored user's token and the caller-supplied token from LoadParams.
            ArrayList<ServerApi.ServerAccount> list = api.getRelatedAccounts(userInfo.token, this.params.token);
            rtn = new Result.TaskResult<ArrayList<ServerApi.ServerAccount>>().ok(list);
        } catch (ServerApi.ApiException e) {
            Logger.log(e);
            this.failed = e.needRelogin();
            rtn = new Result.TaskResult<ArrayList<ServerApi.ServerAccount>>().error(e.getErrorMessage());
        }
        return rtn;
    }

    protected void onLoadResult(Result.TaskResult<ArrayList<ServerApi.ServerAccount>> result) {
        if (result.success) {
            this.callback.onLoaded(result.value);
        } else if (this.failed) {
            this.callback.onFailed();
        } else if (!this.activity.isFinishing()) {
            showErrorDialog(result.message);
        }
    }

    @Override
    protected Result.TaskResult<ArrayList<ServerApi.ServerAccount>> doInBackground(Integer... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Result.TaskResult<ArrayList<ServerApi.ServerAccount>> result) {
        onLoadResult(result);
    }

    protected void onPreExecute() {
        // showErrorDialog uses dialogHelper, so it relies on onPreExecute having run first.
        this.dialogHelper = new DialogHelper(this.activity);

        WebViewEx webView = new WebViewEx(this.activity);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Replaces the activity's whole content with a full-screen web view that shows a local
        // loading page during the request.
        this.activity.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
    }
}
