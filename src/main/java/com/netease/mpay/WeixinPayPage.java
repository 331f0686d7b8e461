/*
 * Page that runs a Weixin payment: onCreate reads the order from intent extras and starts
 * PrepayTask, which fetches prepay data on a background thread and then either hands it to the
 * Weixin app or shows an error dialog. Dialog buttons go through small listener classes back to
 * loginFlow (abort, cancel, relogin) or start a fresh PrepayTask. When the user comes back from
 * Weixin, onResume finishes the page with result 5. The weixinLaunched and taskStarted flags, set
 * by the launch and by the task, decide what onResume and back navigation do.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WeixinPayPage extends BaseActivity {

    /**
     * Shared with the dialog listener classes, which reach it as page.loginFlow to abort, cancel
     * or relogin.
     */
    LoginFlow loginFlow;

    private String productCode;
    private String orderId;
    private MpayConfig mpayConfig;
    /**
     * Picks prepay or pay wording in the cancel dialog; it is read from extra "17" and defaults to
     * false.
     */
    private boolean isPrepay = false;
    private String userId;
    private String channelCode;
    private ServerApi serverApi;
    /**
     * Set only after the Weixin intent has started; onResume uses it to finish the page when the
     * user returns.
     */
    private boolean weixinLaunched = false;
    /**
     * Set in onPreExecute; until then, back navigation cancels at once instead of asking for
     * confirmation.
     */
    private boolean taskStarted = false;

    /**
     * One-shot request for prepay data: onPreExecute shows progress, doInBackground calls the
     * server, and onPostExecute acts on the outcome on the UI thread.
     */
    class PrepayTask extends AsyncTask<Integer, Integer, Result.TaskResult<ServerApi.PrepayInfo>> {

        final WeixinPayPage page = WeixinPayPage.this;
        private DialogHelper dialog;
        private DialogHelper.ProgressDialogFragment progressDialog;
        /**
         * Both flags are written on the background thread and read in onPostExecute; a single run
         * sets at most one of them, since only one catch block runs.
         */
        private boolean tokenExpired = false;
        private boolean needRefresh = false;

        public PrepayTask() {
            dialog = new DialogHelper(activity);
        }

        @Override
        protected Result.TaskResult<ServerApi.PrepayInfo> doInBackground(Integer... params) {
            Result.TaskResult<ServerApi.PrepayInfo> taskResult;
            try {
                taskResult = new Result.TaskResult<ServerApi.PrepayInfo>().ok(serverApi.getWeixinPrepayInfo(orderId, productCode, channelCode));
            } catch (ServerApi.RefreshRequiredException e) {
                needRefresh = true;
                taskResult = new Result.TaskResult<ServerApi.PrepayInfo>().error(e.getErrorMessage());
            } catch (ServerApi.ApiException e) {
                tokenExpired = e.isTokenExpired();
                taskResult = new Result.TaskResult<ServerApi.PrepayInfo>().error(e.getErrorMessage());
            }
            return taskResult;
        }

        @Override
        protected void onPostExecute(Result.TaskResult<ServerApi.PrepayInfo> result) {
            super.onPostExecute(result);
            // progressDialog is always set by onPreExecute, which runs before this.
            progressDialog.dismissAllowingStateLoss();

            // A finishing activity gets no launch and no dialog.
            if (activity.isFinishing()) {
                return;
            }

            setSecureWindow();

            if (result.success) {
                launchWeixinPay(result.value);
                return;
            }

            Resources r = activity.getResources();
            // Order of checks: an expired token gives a relogin alert, a needed refresh gives
            // retry or abort, and anything else gives an alert whose only button aborts.
            if (tokenExpired) {
                dialog.showAlert(r.getString(R.string.netease_mpay__login_login_failed_token_expired),
                        "确定", new TokenExpiredListener2(this));
            } else if (needRefresh) {
                dialog.showConfirm(result.message, r.getString(R.string.netease_mpay__pay_act_refresh), new RetryClickListener7(this),
                        r.getString(R.string.netease_mpay__pay_act_abort), new AbortClickListener2(this),
                        false);
            } else {
                dialog.showAlert(result.message, r.getString(R.string.netease_mpay__pay_act_abort), new ErrorAbortListener(this));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskStarted = true;
            progressDialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text,
                    activity.getResources().getString(R.string.netease_mpay__weixinpay_pay_in_progress), null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }
    }

    public WeixinPayPage(FragmentActivity activity) {
        super(activity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginFlow = new LoginFlow(activity);

        Intent intent = activity.getIntent();
        mpayConfig = (MpayConfig) intent.getSerializableExtra("10");
        // Without a config, the screen orientation is left unchanged.
        if (mpayConfig != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, mpayConfig.mScreenOrientation);
        }

        orderId = intent.getStringExtra("1");
        productCode = intent.getStringExtra("3");

        // Order id and product code are required; without either one, the flow aborts with code 2
        // before any layout or request.
        if (orderId == null || productCode == null) {
            loginFlow.abort(2);
            return;
        }

        userId = intent.getStringExtra("5");
        channelCode = intent.getStringExtra("0");
        isPrepay = intent.getBooleanExtra("17", false);

        serverApi = new ServerApi(activity, userId);

        activity.setContentView(R.layout.netease_mpay__channel_weixinpay);
        initReturnButton();

        initTitle();

        // Started last, so the layout and serverApi already exist when the task runs.
        new PrepayTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the page after Weixin was opened finishes the page with result 5, and the
        // flag is cleared.
        if (weixinLaunched) {
            finishWithCancel();
            weixinLaunched = false;
        }
    }

    // Opens WeChat's wap pay page with the URL-encoded prepay parameters.
    private void launchWeixinPay(ServerApi.PrepayInfo prepayInfo) {
        // No Weixin app means an abort with code 2 rather than a notice dialog.
        if (!WeixinInstallChecker.isWeixinInstalled(activity)) {
            loginFlow.abort(2);
            return;
        }

        try {
            String weixinUrl = "weixin://wap/pay?" + URLEncoder.encode(
                    "appid=" + URLEncoder.encode(prepayInfo.appId, "UTF-8") +
                            "&noncestr=" + URLEncoder.encode(prepayInfo.nonceStr, "UTF-8") +
                            "&package=" + URLEncoder.encode(prepayInfo.packageValue, "UTF-8") +
                            "&prepayid=" + URLEncoder.encode(prepayInfo.prepayId, "UTF-8") +
                            "&sign=" + URLEncoder.encode(prepayInfo.sign, "UTF-8") +
                            "&timestamp=" + URLEncoder.encode(String.valueOf(prepayInfo.timestamp), "UTF-8"), "UTF-8");

            Intent wxIntent = new Intent(Intent.ACTION_VIEW);
            wxIntent.setData(Uri.parse(weixinUrl));

            activity.startActivity(wxIntent);
            // The wxpay layout is shown only after startActivity returned without throwing.
            activity.findViewById(R.id.netease_mpay__wxpay_layout).setVisibility(View.VISIBLE);
            weixinLaunched = true;
        } catch (UnsupportedEncodingException e) {
            loginFlow.abort(2);
        } catch (ActivityNotFoundException e) {
            loginFlow.abort(2);
        }
    }

    private void initReturnButton() {
        activity.findViewById(R.id.netease_mpay__wxpay_pay_return).setOnClickListener(new ReturnClickListener(this));
    }

    private void initTitle() {
        super.setTitle(activity.getResources().getString(R.string.netease_mpay__weixinpay_title));
    }

    // Only the fullscreen bit is in the mask, so this leaves fullscreen mode.
    private void setSecureWindow() {
        Window window = activity.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Returns early while finishing, so no dialog is attached to a closing activity. The confirm
     * button cancels the flow through CancelPayClickListener; the other button passes no listener.
     */
    final void showCancelDialog() {
        if (activity.isFinishing()) {
            return;
        }
        DialogHelper dialog = new DialogHelper(activity);
        String title = activity.getString(isPrepay ? R.string.netease_mpay__mpay_cancel_prepay
                : R.string.netease_mpay__mpay_cancel_pay);
        String cancel = activity.getString(isPrepay ? R.string.netease_mpay__mpay_confirm_sure
                : R.string.netease_mpay__mpay_confirm_return_game);
        String abort = activity.getString(isPrepay ? R.string.netease_mpay__mpay_confirm_quit
                : R.string.netease_mpay__mpay_continue);
        dialog.showConfirm(title, cancel, new CancelPayClickListener(this), abort, null, true);
    }

    @Override
    public boolean onBackPressed() {

        // Always returns true, consuming the back press; before the task starts there is nothing
        // to confirm, so it cancels right away.
        if (taskStarted) {
            showCancelDialog();
        } else {
            loginFlow.cancel(2);
        }

        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the same choice as onBackPressed, after the base class handles the up action.
        super.onSupportNavigateUp();
        if (taskStarted) {
            showCancelDialog();
        } else {
            loginFlow.cancel(2);
        }
        return true;
    }

    /**
     * Result 5 with an empty intent is set before finish, so the caller receives it.
     */
    private void finishWithCancel() {
        Intent intent = new Intent();
        activity.setResult(5, intent);
        activity.finish();
    }
}
