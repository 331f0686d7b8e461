/*
 * Background task that fetches payment information for one product and server, then either hands
 * off to MpayActivity or drives the Epay SDK. The constructor reads session, product, server and
 * config values from the extras bundle; onPreExecute shows a progress dialog, doInBackground calls
 * ServerApi.getEpayInfo, and onPostExecute dismisses that dialog and branches on success. A
 * non-blank order id sends the extras to MpayActivity; otherwise the SDK is initialized, and the
 * task registers on the EventBus so onEvent receives the SDK's outcome. On failure, one of two
 * flags set in the background step chooses which error dialog and buttons appear, and the outcome
 * reaches the caller through PayActionListener.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.event.EpayEvent;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

import de.greenrobot.event.EventBus;

public class EpayPayTask extends AsyncTask<Void, Void, Result.TaskResult<ServerApi.EpayInfo>> {
    // activity
    FragmentActivity activity;
    // item params
    int requestCode;
    private String userId;
    private String sessionId;
    private String productId;
    private String serverId;
    private String userType;
    private MpayConfig config;
    /**
     * Kept with requestCode, payParams and listener so RetryTaskClickListener can build an
     * identical new task; onLoginResponse also writes the order id into this same bundle.
     */
    Bundle extras;
    String payParams;
    // epay event listener
    PayActionListener listener;
    // need refresh tag
    private boolean needRefresh = false;
    /**
     * Written in doInBackground and read in showLoginError on the UI thread; it is checked before
     * needRefresh, so it decides the dialog whenever it is true.
     */
    private boolean tokenExpired = false;
    private RedirectParser helper;
    private ServerApi serverApi;
    private Resources resources;

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it stays null until the task is
     * executed.
     */
    private DialogHelper.ProgressDialogFragment progressDialog;
    private DialogHelper loadingDialog;

    public EpayPayTask(FragmentActivity activity, Bundle extras, int requestCode, String payParams, PayActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.requestCode = requestCode;
        // The extras use short numeric string keys; each value read here is null when its key is
        // absent.
        this.userId = extras.getString("5");
        this.sessionId = extras.getString("0");
        this.productId = extras.getString("1");
        this.serverId = extras.getString("3");
        this.userType = extras.getString("user_type");
        this.config = (MpayConfig) extras.getSerializable("10");
        this.extras = extras;
        this.payParams = payParams;
        this.resources = this.activity.getResources();
        this.loadingDialog = new DialogHelper(this.activity);
        this.serverApi = new ServerApi(this.activity, userId);
        // Screen orientation is applied only when the extras carried a config object.
        if (config != null) {
            ScreenNetworkUtils.setScreenOrientation(this.activity, config.mScreenOrientation);
        }
        this.helper = new RedirectParser(this.activity, userId, userType);
        // Without a product or server id the redirect helper ends the flow at once, although the
        // constructor still returns a task object.
        if (productId == null || serverId == null) {
            helper.finishByState();
        }
    }

    /**
     * Return APP version
     *
     * @return APP version
     */
    private String getAppVersion() {
        // Builds a tag such as "Android_V1.4" from the installed package's versionName; any lookup
        // failure falls back to the fixed default tag.
        String version;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = "Android_V" + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = "Android_V2.3.0";
        }
        return version;
    }

    /**
     * Launch {@link MpayActivity}
     *
     * @param extras      Extras of params
     * @param requestCode Request code
     * @param payParams   Parameter string used by MpayActivity
     */
    private void launchPayActivity(Bundle extras, int requestCode, String payParams) {
        // The outcome arrives in the activity's onActivityResult under this requestCode, not in
        // this task.
        Intent intent = MpayActivity.getLaunchIntent(activity, payParams, extras);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launch pay according to the received information. If the order id is not empty, launch
     * {@link MpayActivity}; otherwise start the Epay SDK.
     */
    private void onLoginResponse(ServerApi.EpayInfo loginResult) {
        // Null, empty and whitespace-only order ids all count as absent; for example "  " trims to
        // "" and takes the SDK path.
        if (loginResult.orderId == null || loginResult.orderId.trim().equals("")) {
            startEpaySdk(loginResult);
        } else {
            // Stored under key "21" in the shared extras bundle, the same object a later retry
            // task would be built from.
            extras.putString("21", loginResult.orderId);
            launchPayActivity(extras, requestCode, payParams);
        }
    }

    /**
     * Start EpaySdk if no orderId is received
     *
     * @param loginResult Login result to acquire args
     */
    private void startEpaySdk(ServerApi.EpayInfo loginResult) {
        // Registered before pay is called so onEvent can receive the SDK's result; onEvent
        // unregisters after the first event it sees.
        EventBus.getDefault().register(this);
        EpayHelper.initUser(loginResult.epayUserId, loginResult.userToken);
        // Numeric platform time and session expiry values are passed to the SDK as decimal
        // strings.
        EpayHelper.initPlatform(loginResult.platformId, getAppVersion(), loginResult.platformKey, Long.toString(loginResult.platformTime), loginResult.platformSign);
        EpayHelper.initSession(loginResult.sessionId, Long.toString(loginResult.sessionExpire));
        EpayHelper.pay(activity, loginResult.payToken);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__epay_pay_in_progress), null, false);
        progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
    }

    /**
     * Get pay information from ServerApi
     *
     * @param params Parameters for ServerApi
     * @return Information acquire from ServerApi, or detailed error message
     */
    @Override
    protected Result.TaskResult<ServerApi.EpayInfo> doInBackground(Void... params) {
        Result.TaskResult<ServerApi.EpayInfo> loginResult;
        try {
            // Runs on a worker thread; only the two ServerApi exception types are caught, and each
            // becomes an error result carrying the server's message.
            ServerApi.EpayInfo value = serverApi.getEpayInfo(productId, serverId, sessionId);
            loginResult = new Result.TaskResult<ServerApi.EpayInfo>().ok(value);
        } catch (ServerApi.RefreshRequiredException e) {
            // AsyncTask makes this write visible to onPostExecute on the UI thread, where
            // showLoginError reads it.
            needRefresh = true;
            loginResult = new Result.TaskResult<ServerApi.EpayInfo>().error(e.getErrorMessage());
        } catch (ServerApi.ApiException e) {
            tokenExpired = e.isTokenExpired();
            loginResult = new Result.TaskResult<ServerApi.EpayInfo>().error(e.getErrorMessage());
        }
        return loginResult;
    }

    /**
     * Handle the result of fetching information from serverApi, dismiss progress dialog and continue the payment
     *
     * @param loginResult Information acquired from ServerApi
     */
    @Override
    protected void onPostExecute(Result.TaskResult<ServerApi.EpayInfo> loginResult) {
        super.onPostExecute(loginResult);
        // Dismissed before branching so the progress dialog closes on both success and failure.
        progressDialog.dismissAllowingStateLoss();
        if (loginResult.success) {
            onLoginResponse(loginResult.value);
        } else {
            showLoginError(loginResult);
        }
    }

    /**
     * Show dialog for occurred error and choose subsequent action
     *
     * @param loginResult Login result containing error message
     */
    private void showLoginError(Result.TaskResult<ServerApi.EpayInfo> loginResult) {
        // Three cases: an expired token offers only reauthorization, a refresh-required error
        // offers refresh or abort, and any other error offers only abort.
        if (tokenExpired) {
            loadingDialog.showAlert(resources.getString(R.string.netease_mpay__login_login_failed_token_expired),
                    resources.getString(R.string.netease_mpay__alert_dialog_ok),
                    new ReauthorizeClickListener(this));
        } else if (needRefresh) {
            loadingDialog.showConfirm(loginResult.message,
                    resources.getString(R.string.netease_mpay__pay_act_refresh), new RetryTaskClickListener(this),
                    resources.getString(R.string.netease_mpay__pay_act_abort), new AbortClickListener(this),
                    false);
        } else {
            loadingDialog.showAlert(loginResult.message,
                    resources.getString(R.string.netease_mpay__pay_act_abort), new DismissAbortClickListener(this));
        }
    }

    /**
     * Receive msg from EpaySdk
     *
     * @param event Epay event
     */
    public void onEvent(EpayEvent event) {
        // Message 11 maps to onComplete and 12 to onAbort; any other message calls neither but
        // still unregisters, so no later event reaches this task.
        if (event.msg == 11) {
            listener.onComplete();
        } else if (event.msg == 12) {
            listener.onAbort();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callbacks supplied by the host; onEvent and the dialog click listeners call these to report
     * how payment ended.
     */
    public interface PayActionListener {
        void onComplete();

        void onAbort();

        void onReauthorize();
    }
}
