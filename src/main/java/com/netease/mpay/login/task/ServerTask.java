/*
 * Base for login-related server requests. A subclass implements buildResult, which runs off the
 * main thread and returns one TaskResult subtype. dispatchResult, on the main thread, dismisses
 * the progress dialog and routes that subtype to the matching TaskResultHandler method. The result
 * arrives either through AsyncTask (doInBackground, then onPostExecute) or through ResultSender, a
 * thread that puts the result in a Bundle and posts it to a Handler. Progress options must be set
 * before execute, because onPreExecute reads them.
 */
package com.netease.mpay.login.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.LoginWebLinks;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

public abstract class ServerTask extends AsyncTask<Integer, Integer, TaskResult> {
    protected enum ResultType {
        ExchangeMobileTokenResult,
        VerifyTokenResult,
        LoginResult,
    }

    /**
     * Bundle key under which ResultSender stores the serialized result.
     */
    private final String taskDataKey = "TASKDATA";
    protected String account;
    protected Activity activity;
    protected ServerApi.SessionResult sessionApi;
    protected ServerApi.TokenResult tokenApi;
    protected ServerApi.AuthResult accountApi;
    protected String userId;
    protected ResultType resultType;

    private boolean showProgress;
    private String progressMessage;
    protected String mode;
    TaskResultHandler resultHandler;
    DialogHelper.ProgressDialogFragment progressDialog;
    /**
     * Built with this task, so messages posted to it can be tied back to this task.
     */
    Handler handler = new TaskResultHandler2(this);
    protected boolean silent;
    /** The subclasses' names of the two constructor values: the game (account) and the user type (userId). */
    protected String channel, appId, gameToken, appUserId;


    /**
     * account also fills channel and appId, and userId also fills gameToken and appUserId.
     * Progress is on by default with the login-in-progress text, and activity must be non-null
     * because getString is called on it here.
     */
    protected ServerTask(Activity activity, String account, String userId, TaskResultHandler resultHandler) {
        this.activity = activity;
        this.account = this.channel = this.appId = account;
        this.userId = this.gameToken = this.appUserId = userId;
        this.resultHandler = resultHandler;
        this.showProgress = true;
        this.progressMessage = activity.getString(R.string.netease_mpay__login_login_in_progress);
    }

    /**
     * Final, so subclasses cannot change the routing. The dialog is dismissed before the activity
     * check, so it never outlives the request.
     */
    final void dispatchResult(TaskResult result) {
        if (null != this.progressDialog) {
            this.progressDialog.dismissAllowingStateLoss();
        }
        // A null result, or an activity that is gone or finishing, ends here with no handler call.
        if (null == result || this.activity == null || this.activity.isFinishing()) {
            return;
        }

        // Each shown subtype extends TaskResult directly, so at most one branch matches, and a
        // plain TaskResult matches none and is dropped. A TaskRequestResult opens the
        // senior-verify web flow with this task's account, userId and mode; the task and the
        // result are passed on in a LoginResultCallback.
        if (result instanceof TaskResult.TaskRequestResult) {
            LoginWebLinks webLinks = new LoginWebLinks();
            webLinks.startSeniorVerifyWeb(this.activity, this.account, this.userId, this.mode,
                    new LoginResultCallback(this, result));
        } else if (result instanceof TaskResult.RetryResult) {
            this.resultHandler.onRetry(((TaskResult.RetryResult) result).message);
        } else if (result instanceof TaskResult.CancelResult) {
            this.resultHandler.onCancel(((TaskResult.CancelResult) result).message);
        } else if (result instanceof TaskResult.BindResult) {
            this.resultHandler.onPairAction(((TaskResult.BindResult) result).name, ((TaskResult.BindResult) result).value);
        } else if (result instanceof TaskResult.ErrorResult) {
            this.resultHandler.showError(((TaskResult.ErrorResult) result).message);
        } else if (result instanceof TaskResult.MessageResult) {
            this.resultHandler.showMessage(((TaskResult.MessageResult) result).message);
        } else if (result instanceof TaskResult.ServerInfoResult) {
            TaskResult.ServerInfoResult serverInfoResult = (TaskResult.ServerInfoResult) result;
            this.resultHandler.onServerInfo(serverInfoResult.subtitle, serverInfoResult.title,
                    serverInfoResult.url, serverInfoResult.imageUrl, serverInfoResult.count, serverInfoResult.label,
                    serverInfoResult.description, serverInfoResult.tag);
        } else if (result instanceof TaskResult.NotifyResult) {
            this.resultHandler.onNotify(((TaskResult.NotifyResult) result).value);
        } else if (result instanceof TaskResult.PairResult) {
            this.resultHandler.onBindResult(((TaskResult.PairResult) result).value, ((TaskResult.PairResult) result).key);
        } else if (result instanceof TaskResult.LoginResult) {
            this.resultHandler.onLoginResult(((TaskResult.LoginResult) result).value, ((TaskResult.LoginResult) result).key, ((TaskResult.LoginResult) result).extra);
        } else if (result instanceof TaskResult.TripleResult) {
            TaskResult.TripleResult tripleResult = (TaskResult.TripleResult) result;
            this.resultHandler.onTripleAction(tripleResult.name, tripleResult.value, tripleResult.extra);
        } else if (result instanceof TaskResult.PairRetryResult) {
            this.resultHandler.onPairRetry(((TaskResult.PairRetryResult) result).key, ((TaskResult.PairRetryResult) result).value);
        } else if (result instanceof TaskResult.AccountResult) {
            TaskResult.AccountResult accountResult = (TaskResult.AccountResult) result;
            // needCertify is true when certifyLevel is nonzero. The check result combines the
            // guide info's type, required flag and URL with the result's message, which stays null
            // unless withText set it.
            this.resultHandler.onAccountResult(accountResult.token, accountResult.uid, accountResult.info.certifyLevel != 0,
                    new ServerApi.AccountCheckResult(accountResult.info.getType(), accountResult.info.isRequired(), accountResult.message,
                            accountResult.info.getUrl()));
        } else if (result instanceof TaskResult.AccountListResult) {
            TaskResult.AccountListResult listResult = (TaskResult.AccountListResult) result;
            // The account-list branch works like the account branch above, except that
            // needsCertify() gives the flag and the account list is passed through.
            // ResultHandlerBase subclasses ignore this call.
            this.resultHandler.onAccountListResult(listResult.uid, listResult.token, listResult.info.needsCertify(),
                    new ServerApi.AccountCheckResult(listResult.info.getType(), listResult.info.isRequired(),
                            listResult.message, listResult.info.getUrl()), listResult.accounts);
        }
    }

    @Override
    protected TaskResult doInBackground(Integer... integers) {
        // Runs on the AsyncTask worker thread, so buildResult must not touch views.
        return this.buildResult();
    }

    /**
     * Returns this, so calls can be chained before execute.
     */
    public ServerTask disableProgress() {
        this.showProgress = false;
        return this;
    }

    /**
     * Setting a message also turns progress back on, so setProgressMessage after disableProgress()
     * shows the dialog again.
     */
    public ServerTask setProgressMessage(String msg) {
        this.showProgress = true;
        this.progressMessage = msg;
        return this;
    }

    public void setAccountApi(ServerApi.AuthResult api) {
        this.accountApi = api;
    }

    public void setTokenApi(ServerApi.TokenResult api) {
        this.tokenApi = api;
    }

    public void setSessionApi(ServerApi.SessionResult api) {
        this.sessionApi = api;
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        super.onPostExecute(result);

        dispatchResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // An empty message suppresses the dialog even when progress is on. progressDialog then
        // stays null, which dispatchResult checks for.
        if (this.showProgress && !TextUtils.isEmpty(this.progressMessage)) {
            this.progressDialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, this.progressMessage, null, false);
            this.progressDialog.showAllowStateLoss(((FragmentActivity) this.activity).getSupportFragmentManager(), "progress_dialog");
        }
    }

    abstract TaskResult buildResult();

    // builds the result off the main thread and hands it to the handler as a message
    public class ResultSender extends Thread {
        private Handler handler = null;
        private ServerTask task = null;

        protected ResultSender(Handler handler, ServerTask task) {
            this.handler = handler;
            this.task = task;
        }

        public void run() {
            super.run();

            // buildResult runs on this thread, so the same no-views rule applies as in
            // doInBackground.
            TaskResult result = this.task.buildResult();

            Message message = this.handler.obtainMessage();
            Bundle bundle = new Bundle();
            // The result is stored under taskDataKey; putSerializable needs it to be Serializable,
            // which TaskResult is.
            bundle.putSerializable(taskDataKey, result);
            message.setData(bundle);

            // The Handler delivers the message on the thread that owns its Looper.
            this.handler.sendMessage(message);
        }
    }
}
