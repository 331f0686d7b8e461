/*
 * Fragment for the step where a login needs SMS verification. It shows a captcha input, sends a
 * code automatically the first time its view is built, and switches between a countdown and a
 * resend link. Submitting a non-empty captcha starts RebindLoginTask when params.isSecure is set
 * and LoginTask otherwise. An activity result of request 1 and result 5 instead starts
 * RecordRebindTask or RecordLoginTask for the stored account. Every task reports through one of
 * three callback objects that forward to the GuideListener, so params and listener must be set, by
 * a constructor or by setParams, before onCreateView runs.
 */
package com.netease.mpay.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.ManageListener;
import com.netease.mpay.PhoneUtils;
import com.netease.mpay.ServerApi;
import com.netease.mpay.login.task.LoginAsyncTask;
import com.netease.mpay.login.task.LoginTask;
import com.netease.mpay.login.task.RebindLoginTask;
import com.netease.mpay.login.task.RecordLoginTask;
import com.netease.mpay.login.task.RecordRebindTask;
import com.netease.mpay.login.task.ResultHandlerBase;
import com.netease.mpay.login.task.SimpleCallback;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;

/**
 * 需要验证短信时的引导页
 */
public class SmsLoginGuideFragment extends BaseFragment {

    /**
     * Leaves params and listener null, so setParams must supply both before the view is created;
     * without a listener, onCreateView returns no view.
     */
    public SmsLoginGuideFragment() {
    }

    public SmsLoginGuideFragment(GuideParams params, GuideListener listener) {
        this.params = params;
        this.listener = listener;
    }

    /**
     * Looks up the views and installs all their listeners. It must run before showResendCaptcha or
     * sendCaptcha, which use getCaptchaView, countdownView and countdownTimer. The verify hint may
     * be absent from the layout, and it is filled only when params.showVerifyHint is set, with the
     * phone masked by PhoneUtils.
     */
    private void bindViews(View root) {
        TextView verifyHint = root.findViewById(R.id.netease_mpay__login_guide_verfiy_sms);
        if (verifyHint != null && params.showVerifyHint) {
            verifyHint.setText(String.format(resources.getString(R.string.netease_mpay__login_mobile_login_verify_number),
                    PhoneUtils.maskPhone(params.phone)));
        }

        captchaInput = root.findViewById(R.id.netease_mpay__login_captcha);
        getCaptchaView = root.findViewById(R.id.netease_mpay__login_get_captcha);
        countdownView = root.findViewById(R.id.netease_mpay__login_captcha_countdown);
        loginButton = root.findViewById(R.id.netease_mpay__login_login);

        // The countdown is built with 60 and 1; when it finishes, ResendOnFinishListener switches
        // the view back to the resend link.
        countdownTimer = new ViewUtils.CountdownTimer(countdownView, 60, 1, new ResendOnFinishListener(this));

        root.findViewById(R.id.netease_mpay__login_security_center).setOnClickListener(new SecurityCenterClickListener(this));
        View changeAccountView = root.findViewById(R.id.netease_mpay__login_change_mobile);
        changeAccountView.setVisibility(View.VISIBLE);
        changeAccountView.setOnClickListener(new ChangeAccountClickListener(this));

        captchaInput.addTextChangedListener(new CaptchaInputWatcher(this));

        // The initial enabled state follows hasCaptchaInput; later edits go to
        // CaptchaInputWatcher.
        ViewUtils.setButtonEnabled(loginButton, hasCaptchaInput());
        loginButton.setOnClickListener(new SubmitCaptchaClickListener());
    }

    /**
     * Called when the send task reports onAccountChanged. It stops the countdown and restores the
     * get-captcha view before showing UploadSmsDialog.
     */
    void showUploadSmsDialog(String tip, String orsUrl, String requestId) {
        getCaptchaView.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countdownTimer.stop();
        new UploadSmsDialog(activity, tip, orsUrl, requestId).show();
    }

    /**
     * Switches to the countdown first, then runs LoginAsyncTask for params.appId and params.phone.
     * Its outcome arrives in SmsSendResultCallback, which may reset the view through
     * showResendCaptcha or showUploadSmsDialog.
     */
    final void sendCaptcha(boolean forLogin) {
        showCountdown();

        LoginAsyncTask task = new LoginAsyncTask(activity,
                params.appId,
                params.phone,
                false,
                new SmsSendResultCallback(this));
        task.execute();
    }

    /**
     * Returns false before bindViews has run. Whitespace-only text counts as empty, matching the
     * trim in the submit handler.
     */
    final boolean hasCaptchaInput() {
        return captchaInput != null && !captchaInput.getText().toString().trim().equals("");
    }

    /**
     * Reverse of showCountdown: it stops the timer, relabels the get-captcha view with the
     * get-again string and installs a new ResendCaptchaClickListener, replacing the earlier one.
     */
    final void showResendCaptcha() {
        getCaptchaView.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countdownTimer.stop();

        getCaptchaView.setText(resources.getString(R.string.netease_mpay__login_get_captcha_again));
        getCaptchaView.setOnClickListener(new ResendCaptchaClickListener(this));
    }

    private void showCountdown() {
        getCaptchaView.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        countdownTimer.start();
    }

    /**
     * Submit handler that reads fields of the enclosing fragment, so it uses params and the
     * callbacks as they are at click time.
     */
    private class SubmitCaptchaClickListener extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            ViewUtils.hideSoftInput(activity, v.getWindowToken());

            String captcha = captchaInput.getText().toString().trim();
            // An empty captcha never starts a task; the failure string goes to the listener's
            // onError instead.
            if (captcha.equals("")) {
                listener.onError(resources.getString(R.string.netease_mpay__login_login_failed_sms_empty));
            } else {
                // isSecure picks both the task and its callback: RebindLoginTask reports to
                // GuideLoginCallback, and LoginTask reports to GuideCaptchaLoginCallback.
                if (params.isSecure) {
                    RebindLoginTask task = new RebindLoginTask(activity,
                            params.appId,
                            params.token,
                            new RebindLoginTask.Params(params.phone, captcha, params.isSecure),
                            loginResultCallback);
                    task.execute();
                } else {
                    LoginTask task = new LoginTask(activity,
                            params.appId,
                            params.token,
                            new LoginTask.Params(params.phone, captcha),
                            captchaLoginCallback);
                    task.execute();
                }
            }
        }
    }

    private Activity activity;
    Resources resources;
    GuideParams params;
    GuideListener listener;

    private EditText captchaInput;
    Button loginButton;
    private TextView getCaptchaView;
    private TextView countdownView;
    private ViewUtils.CountdownTimer countdownTimer;

    /**
     * Set after the first automatic send and reset only in onCreate, so rebuilding the view of the
     * same fragment instance does not send another code.
     */
    private boolean guideShown;

    /**
     * Each callback keeps this fragment and reads its listener and params when it fires, so a
     * later setParams redirects all of them without rebuilding them.
     */
    private SimpleCallback loginResultCallback = new GuideLoginCallback(this);
    private LoginTask.SimpleCallback captchaLoginCallback = new GuideCaptchaLoginCallback(this);
    private ResultHandlerBase smsVerifyCallback = new SmsGuideCallback(this);

    /**
     * Must be called before onCreateView when the no-arg constructor was used, because
     * onCreateView checks listener and bindViews reads params.
     */
    public void setParams(GuideParams params, GuideListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public boolean isActive() {
        listener.onSuccess();
        return true;
    }

    /**
     * Only requestCode 1 with resultCode 5 is handled, and any other pair returns false with
     * nothing done. For that pair, the account record stored for params.phone under params.appId
     * supplies the user id. isSecure then chooses RecordRebindTask with GuideLoginCallback or
     * RecordLoginTask with SmsGuideCallback.
     */
    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        AccountStore store = new AccountStore(activity, params.appId);
        boolean handled = false;
        if (1 == requestCode && 5 == resultCode) {
            AccountRecord2 record = store.accounts().getAccount(params.phone);
            if (params.isSecure) {
                RecordRebindTask task = new RecordRebindTask(activity,
                        params.appId,
                        params.token,
                        new RecordRebindTask.Params(record.getUserId(), params.phone, params.isSecure),
                        loginResultCallback);
                task.execute();
            } else {
                RecordLoginTask task = new RecordLoginTask(activity,
                        params.appId,
                        params.token,
                        new RecordLoginTask.Params(record.getUserId(), params.phone),
                        smsVerifyCallback);
                task.execute();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured here because resources is taken from it; onCreateView reads getActivity again
        // before binding.
        activity = getActivity();
        resources = activity.getResources();

        guideShown = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.netease_mpay__login_mobile_login_sms_guide, container, false);

        // This page always hides the skip view in its layout.
        rootView.findViewById(R.id.netease_mpay__login_skip).setVisibility(View.GONE);

        activity = getActivity();

        // Views are bound only while the activity is alive and not finishing and a listener
        // exists; otherwise null is returned and the fragment shows no view.
        if (activity != null && !activity.isFinishing() && listener != null) {
            bindViews(rootView);
            // Showing the resend state first installs the get-captcha label and click handler. On
            // the first build, sendCaptcha then switches straight to the countdown.
            showResendCaptcha();

            if (!guideShown) {
                sendCaptcha(true);
                guideShown = true;
            }
        } else {
            rootView = null;
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Back and cancel belong to the activity's layout rather than this fragment's view, so
        // they are set again on every resume: back is hidden, and cancel now reaches this
        // fragment's listener.onCancel.
        activity.findViewById(R.id.netease_mpay__login_back).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new CancelLoginClickListener(this));
    }

    /**
     * Inputs of the guide. appId and token go to every task, and phone is both the masked hint and
     * the number the code is sent to. isSecure chooses the rebind tasks, and showVerifyHint
     * controls the hint.
     */
    public static class GuideParams {
        public GuideParams(String appId, String token, String phone, boolean secure, boolean showVerifyHint) {
            this.appId = appId;
            this.token = token;
            this.phone = phone;
            this.isSecure = secure;
            this.showVerifyHint = showVerifyHint;
        }

        public String appId;

        public String token;

        public String phone;

        public boolean isSecure;

        public boolean showVerifyHint;
    }

    /**
     * Receives everything the guide and its callbacks report. For showSmsResult, the callbacks
     * send 1 or 0 converted from booleans, and -1 in some slots for bind and login results.
     */
    public interface GuideListener extends ManageListener {
        void onNavigate(ManageEntry entry);

        void showSmsResult(String tip, int success, int frozen, String message, int needsVerify);

        void showAlert(String phone, String message);

        void onCaptchaVerified(String token, String phone, ServerApi.AccountCheckResult checkAccount, ArrayList<ServerApi.ServerAccount> accounts);

        void onBindSuccess(String token, String userName, String firstName, String accessToken, String cookieName, String cookieValue);

        void onShowNotice(String phone);

        void onShowMessage(String phone);
    }
}
