/*
 * Drives an SMS-captcha login screen. It requests a captcha, runs a countdown until a resend is
 * allowed, submits the entered captcha through RebindLoginTask, and reports the outcomes to a
 * SmsLoginCallback. LoginParams and the callback come from the constructor or from setParams
 * before onCreate, because onCreate and onCreateView read both. onCreateView builds the views,
 * shows the resend link and, unless the account check carries a security state, requests a captcha
 * at once. Small listener classes hold the fragment as owner and call its package-private methods,
 * sharing its views, timer, params and listener.
 */
package com.netease.mpay.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.ManageListener;
import com.netease.mpay.ServerApi;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.login.task.LoginAsyncTask;
import com.netease.mpay.login.task.RebindLoginTask;
import com.netease.mpay.login.task.SimpleCallback;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;

public class SmsLoginFragment extends BaseFragment {

    public interface SmsLoginCallback extends ManageListener {

        void onEntry(ManageEntry manageEntry);

        void onSecurityState(String token, int rebindMobileAct, int changeMobileAct, String accountName, int pwdType);

        void onCredentials(String userId, String password);

        void onAccountsReady(String token, String userName, ServerApi.AccountCheckResult serverOptions, ArrayList<ServerApi.ServerAccount> unbindedAccounts);

        void onLoginDetails(String userId, String token, String encpwd, String displayUserName, int suggestChgPwd, String pk, String clientPub);

        void onTokenExpired(String userId);

        void onAccountInvalid(String userId);
    }

    /**
     * Input for one login session: gameId and accountKey select stored data, userId and rememberMe
     * go into the rebind request, and accountCheck and accounts decide the startup and skip
     * behaviour.
     */
    public static class LoginParams {

        public String gameId;
        public String accountKey;
        public String userId;
        public boolean rememberMe;
        public String token;
        public ServerApi.AccountCheckResult accountCheck;
        public ArrayList<ServerApi.ServerAccount> accounts;

        public LoginParams(String gameId, String accountKey, String userId, boolean rememberPwd, String token, ServerApi.AccountCheckResult accountCheck, ArrayList<ServerApi.ServerAccount> accounts) {
            this.gameId = gameId;
            this.accountKey = accountKey;
            this.userId = userId;
            this.rememberMe = rememberPwd;
            this.token = token;
            this.accountCheck = accountCheck;
            this.accounts = accounts;
        }
    }

    /**
     * Both are null after the no-argument constructor until setParams runs; onCreate dereferences
     * params, so they must be set first.
     */
    LoginParams params;
    SmsLoginCallback listener;

    private Activity activity;

    private EditText captchaInput;
    private TextView getCaptchaView;
    private TextView countdownView;
    Button loginButton;
    private ViewUtils.CountdownTimer countdownTimer;

    /**
     * Created once per fragment and shared by every submitted RebindLoginTask.
     */
    private SimpleCallback loginCallback = new LoginStepCallback(SmsLoginFragment.this);

    Resources resources;

    public SmsLoginFragment() {
    }

    public SmsLoginFragment(LoginParams params, SmsLoginCallback listener) {
        this.params = params;
        this.listener = listener;
    }

    private void initViews(View view) {
        captchaInput = (EditText) view.findViewById(R.id.netease_mpay__login_captcha);
        getCaptchaView = (TextView) view.findViewById(R.id.netease_mpay__login_get_captcha);
        countdownView = (TextView) view.findViewById(R.id.netease_mpay__login_captcha_countdown);
        loginButton = (Button) view.findViewById(R.id.netease_mpay__login_login);
        // The timer is created here, so showResendCaptcha, showCountdown and loginWithSms may only
        // run after initViews; when it finishes it calls back into showResendCaptcha.
        countdownTimer = new ViewUtils.CountdownTimer(countdownView, 60, 1, new CountdownFinishListener2(this));

        view.findViewById(R.id.netease_mpay__login_security_center).setOnClickListener(new SecurityCenterListener(this));

        View changeAccountView = view.findViewById(R.id.netease_mpay__login_change_mobile);
        changeAccountView.setVisibility(View.VISIBLE);
        changeAccountView.setOnClickListener(new ChangeAccountListener(this));

        ((TextView) view.findViewById(R.id.netease_mpay__login_guide_verfiy_sms)).setText(R.string.netease_mpay__login_mobile_login_sms_guide);

        LinearLayout skipLayout = (LinearLayout) view.findViewById(R.id.netease_mpay__login_skip);
        skipLayout.setVisibility(View.VISIBLE);
        skipLayout.setOnClickListener(new SkipLoginListener(this));

        captchaInput.addTextChangedListener(new CaptchaInputWatcher(this));
        // Sets the initial enabled state from the current input; blank or whitespace-only text
        // counts as empty.
        ViewUtils.setButtonEnabled(loginButton, hasCaptchaInput());
        loginButton.setOnClickListener(new SubmitCaptchaListener());

    }

    /**
     * Submits the trimmed captcha; a blank entry such as three spaces is reported through
     * listener.onError and no task starts.
     */
    private class SubmitCaptchaListener extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View widget) {
            ViewUtils.hideSoftInput(activity, widget.getWindowToken());
            final String captcha = captchaInput.getText().toString().trim();
            if (captcha.equals("")) {
                listener.onError(resources.getString(R.string.netease_mpay__login_login_failed_sms_empty));
                return;
            }
            // The result of the rebind login goes to the shared loginCallback, not back to this
            // listener.
            new RebindLoginTask(activity,
                    params.gameId,
                    params.accountKey,
                    new RebindLoginTask.Params(params.userId, captcha, params.rememberMe),
                    loginCallback).execute();
        }
    }

    /**
     * Stops the countdown and shows the get-captcha link. Unlike showResendCaptcha, it keeps the
     * link's current text and click handler and instead opens an UploadSmsDialog with the server's
     * title, message and secMsg.
     */
    void loginWithSms(String title, String message, String secMsg) {
        getCaptchaView.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countdownTimer.stop();
        new UploadSmsDialog(activity, title, message, secMsg).show();
    }

    /**
     * Resets the captcha area to its idle state: it hides the countdown, stops the timer, and
     * gives the link the get-again text with a listener that calls requestCaptcha(false).
     */
    final void showResendCaptcha() {
        getCaptchaView.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countdownTimer.stop();
        getCaptchaView.setText(resources.getString(R.string.netease_mpay__login_get_captcha_again));
        getCaptchaView.setOnClickListener(new ResendCaptchaListener2(this));
    }

    /**
     * Switches to the countdown before starting the captcha task, whose results go to a new
     * SmsCaptchaCallback.
     */
    final void requestCaptcha(boolean autoSend) {
        showCountdown();
        new LoginAsyncTask(activity, params.gameId, params.userId, false, new SmsCaptchaCallback(this)).execute();
    }

    private void showCountdown() {
        getCaptchaView.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        countdownTimer.start();
    }

    /**
     * False before initViews, while captchaInput is still null, and for text that is empty after
     * trimming.
     */
    final boolean hasCaptchaInput() {
        return captchaInput != null && !captchaInput.getText().toString().trim().equals("");
    }

    /**
     * When params.accounts is non-empty, others chooses between cancelling and showing the server
     * accounts; otherwise both paths fall back to the stored account.
     */
    final void proceedToLogin(boolean others) {
        if (params.accounts != null && params.accounts.size() > 0) {
            if (others) {
                listener.onCancel();
            } else {
                // Hands over the server accounts together with a fresh AccountCheckResult built
                // from false, false, null, false.
                listener.onAccountsReady(params.userId, params.token, new ServerApi.AccountCheckResult(false, false, null, false), params.accounts);
            }
            return;
        }

        // With no server accounts, the stored login info and the account under accountKey decide
        // the outcome. If either is missing or the display name is empty, the flow is cancelled;
        // otherwise their details are passed on for login.
        final AccountStore accountStore = new AccountStore(activity, params.gameId);
        final LoginInfo loginInfo = accountStore.loginInfo().load();
        final AccountInfo accountInfo = accountStore.accounts().findAccount(params.accountKey);
        if (loginInfo == null || accountInfo == null || TextUtils.isEmpty(accountInfo.displayUserName)) {
            listener.onCancel();
        } else {
            listener.onLoginDetails(accountInfo.userId,
                    loginInfo.token,
                    accountInfo.encryptedPassword,
                    accountInfo.displayUserName,
                    accountInfo.suggestChangePassword,
                    accountInfo.publicKey,
                    accountInfo.clientPublicKey);
        }
    }

    public void setParams(LoginParams params, SmsLoginCallback listener) {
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

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        // Request 1 with result 5 re-requests a captcha, and request 10 is accepted with no
        // action. Any other pair returns false so the caller can handle it.
        if (1 == requestCode && 5 == resultCode) {
            requestCaptcha(true);
        } else if (10 == requestCode) {
            // request 10 is consumed without further action
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        resources = activity.getResources();
        // A security state is reported before the views exist; booleans become 1 or 0, so
        // rebindMobile true and changeMobile false give 1 and 0.
        if (params.accountCheck.hasSecurityState()) {
            listener.onSecurityState(params.token,
                    params.accountCheck.rebindMobile ? 1 : 0,
                    params.accountCheck.changeMobile ? 1 : 0,
                    params.accountCheck.accountName,
                    params.accountCheck.passwordFlag ? 1 : 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.netease_mpay__login_mobile_login_sms_guide, container, false);
        activity = getActivity();
        // Returns null, so no view is shown, when the activity is gone or finishing or no listener
        // was set.
        if (activity == null || activity.isFinishing() || listener == null) {
            ret = null;
        } else {
            initViews(ret);
            // Order matters: initViews creates the views and timer that these calls use. The
            // resend link is shown first, and requestCaptcha then replaces it with the countdown
            // when no security state is pending.
            showResendCaptcha();
            if (!params.accountCheck.hasSecurityState()) {
                requestCaptcha(true);
            }
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The back view is hidden and the cancel view rewired on each resume, since these views
        // belong to the host activity and the other fragments set them too.
        activity.findViewById(R.id.netease_mpay__login_back).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new CancelLoginListener(this));
    }
}
