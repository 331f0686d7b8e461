/*
 * Fetches enter-game information for a stored account as an AsyncTask: onPreExecute shows a
 * loading dialog, doInBackground runs requestEnterGame off the main thread, and onPostExecute
 * hands the result to handleResult on the main thread. The request sends the device id from the
 * loaded login info plus the uid and token of the account stored under userName. handleResult
 * closes the dialog and reports to AppManager. It then either shows the server's error message in
 * an alert or passes the result to the callback.
 */
package com.netease.mpay.login3;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.netease.mpay.AppManager;
import com.netease.mpay.Logger;
import com.netease.mpay.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.LoadingDialog;
import com.netease.mpay.widget.R;

public class EnterGameTask extends AsyncTask<Integer, Integer, Result.TaskResult<ServerApi.EnterGameResult2>> {

    private Activity activity;
    private String gameId;
    private String userName;
    private String productCode;
    private EnterGameCallback callback;
    private LoadingDialog loadingDialog;

    public EnterGameTask(Activity activity, String gameId, String userName, String productCode, EnterGameCallback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.userName = userName;
        this.productCode = productCode;
        this.callback = callback;
    }

    protected Result.TaskResult<ServerApi.EnterGameResult2> requestEnterGame(Integer... args) {
        AccountStore accountStore = new AccountStore(activity, gameId);
        try {
            LoginInfo loginInfo = new UserInfoLoader(activity, gameId).load();
            AccountInfo accountInfo = accountStore.accounts().getAccount(userName);

            ServerApi serverApi = new ServerApi(activity, gameId);
            // With no stored account for userName, uid and token are sent to the server as null
            // rather than failing locally.
            ServerApi.EnterGameResult2 result = serverApi.enterGame(gameId, loginInfo.deviceId, productCode, accountInfo != null ? accountInfo.uid : null, accountInfo != null ? accountInfo.token : null);
            return new Result.TaskResult<ServerApi.EnterGameResult2>().ok(result);

        } catch (ServerApi.ApiException e) {
            Logger.log(e);
            return new Result.TaskResult<ServerApi.EnterGameResult2>().error(e.getErrorMessage());
        }
    }

    protected void handleResult(Result.TaskResult<ServerApi.EnterGameResult2> result) {
        super.onPostExecute(result);
        // When the activity is gone or finishing, this returns before the dialog is dismissed and
        // before onTaskFinished is called, so neither happens for that result.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        AppManager.getInstance().onTaskFinished();
        // A failure with an empty message reaches the else branch but fails its success check, so
        // it ends silently once the dialog is closed.
        if (!result.success && !TextUtils.isEmpty(result.message)) {
            new DialogHelper(activity)
                    .showAlert(result.message,
                            activity.getString(R.string.netease_mpay__mpay_confirm_sure),
                            new SureClickListener(this));
        } else {
            if (callback != null && result.success) {
                callback.onSuccess(result.value);
            }
        }
    }

    @Override
    protected Result.TaskResult<ServerApi.EnterGameResult2> doInBackground(Integer... args) {
        return requestEnterGame(args);
    }

    @Override
    protected void onPostExecute(Result.TaskResult<ServerApi.EnterGameResult2> result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is stored here for handleResult to dismiss; activity must be non-null by now
        // because getString is called on it.
        loadingDialog = LoadingDialog.create(activity, R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text,
                activity.getString(R.string.netease_mpay__login_fetch_enter_game_info_in_progress), false);

        loadingDialog.show();
    }

    public static interface EnterGameCallback {
        void onSuccess(ServerApi.EnterGameResult2 result);
    }

}
