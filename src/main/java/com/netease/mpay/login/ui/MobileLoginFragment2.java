/*
 * Fragment for logging in an already known mobile number, with an SMS-code mode and a password
 * mode in one layout; tab taps or horizontal swipes switch between them. It needs a LoginInfo and
 * LoginCallbacks, from the constructor or setLoginData, before onCreateView. onCreateView returns
 * null when the activity is missing or finishing, or when callbacks are missing; otherwise it
 * binds views and then wires listeners, which either sends an SMS at once or opens password mode
 * depending on passwordSet. The login buttons start RebindLoginTask or RefreshLoginTask, and a
 * matching activity result starts RecordRebindTask; all three report through one shared
 * MobileLoginCallback. Package helper listeners hold this fragment and read its package-private
 * fields.
 */
package com.netease.mpay.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.ManageListener;
import com.netease.mpay.PhoneUtils;
import com.netease.mpay.ServerApi;
import com.netease.mpay.login.task.LoginAsyncTask;
import com.netease.mpay.login.task.RebindLoginTask;
import com.netease.mpay.login.task.RecordRebindTask;
import com.netease.mpay.login.task.RefreshLoginTask;
import com.netease.mpay.login.task.SimpleCallback;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;

public class MobileLoginFragment2 extends BaseFragment {

    /**
     * Fed by MobileLoginTouchListener; a drag or fling counts as a swipe only when vertical travel
     * is at most 30 and horizontal travel exceeds 60.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Compares only the gesture's start point with its current point, so once a drag passes
         * the threshold, each later onScroll calls switchLoginMode again. Example: e1.x=200,
         * e2.x=120, dy=10 is an 80 leftward move and selects true; with dy=40 the result is false
         * whatever the x travel.
         */
        private boolean isHorizontalSwipe(MotionEvent e1, MotionEvent e2) {
            if (Math.abs(e1.getY() - e2.getY()) > 30) {
                return false;
            }
            // Leftward motion calls switchLoginMode(true), which shows the SMS layout; rightward
            // motion calls false, which shows the password layout.
            if (e1.getX() - e2.getX() > 60) {
                switchLoginMode(true);
                return true;
            } else if (e2.getX() - e1.getX() > 60) {
                switchLoginMode(false);
                return true;
            }
            return false;
        }

        /**
         * onDown's result is what onTouchEvent returns for ACTION_DOWN, and the touch listener
         * passes it on; false there would stop the later events of the gesture, so onScroll and
         * onFling would never run.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;// must return true
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return isHorizontalSwipe(e1, e2);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return isHorizontalSwipe(e1, e2);
        }
    }

    /**
     * Set in onCreate and re-read in onCreateView; used as the context for tasks, keyboard hiding
     * and the dialog.
     */
    private Activity activity;

    Resources resources;

    private LinearLayout smsLayout;

    EditText smsCodeInput;

    private ViewUtils.CountdownTimer captchaCountdown;

    private TextView captchaButton, captchaCountdownView;

    Button smsLoginButton;

    private TextView smsActiveTab, smsInactiveTab, passwordActiveTab, passwordInactiveTab;

    private LinearLayout passwordLayout;

    EditText passwordInput;

    ImageView passwordClearIcon;

    Button passwordLoginButton;

    /**
     * Supplies the displayed mobile number, the ids and flag passed to every task, and
     * passwordSet, which picks the starting mode.
     */
    LoginInfo accountInfo;

    /**
     * Receives every outcome; if it is null when the view is created, onCreateView returns no
     * view.
     */
    LoginCallbacks loginCallbacks;

    /**
     * Created along with the fragment and never replaced, so every task reports through the same
     * adapter.
     */
    SimpleCallback loginCallback = new MobileLoginCallback(this);

    public static class LoginInfo {
        public String gameId;
        public String channelId;
        public String mobile;
        public boolean supportsCaptcha;
        public boolean passwordSet;

        public LoginInfo(String gameId, String channelId, String mobile, boolean supportsCaptcha, boolean passwordSet) {
            this.gameId = gameId;
            this.channelId = channelId;
            this.mobile = mobile;
            this.supportsCaptcha = supportsCaptcha;
            this.passwordSet = passwordSet;
        }
    }

    public interface LoginCallbacks extends ManageListener {
        void onError3(String msg);

        void onAccountAction(ManageEntry type);

        void onLoginResult(String gameToken, String sessionId, ServerApi.AccountCheckResult accountInfo, ArrayList<ServerApi.ServerAccount> accounts);

        void onRegisterResult(String gameToken, String sessionId, ServerApi.AccountCheckResult accountInfo, ArrayList<ServerApi.ServerAccount> accounts);

        void onAccountResult(String accountID, int bindType, int accountModel, String aimAccount, int aimChannel);

        void onTokenResult(String accountID, String sessionId, String maskedUserName, String gameToken, String realnameStatus, String gameRoleName);

        void onNotice(String type, String url);

        void onWarning(String msg);

        void onToast(String msg);
    }

    GestureDetectorCompat gestureDetector;

    /**
     * Leaves accountInfo and loginCallbacks null; setLoginData must supply them before the view is
     * created.
     */
    public MobileLoginFragment2() {
        super();
    }

    public MobileLoginFragment2(LoginInfo info, LoginCallbacks loginCallbacks) {
        super();
        accountInfo = info;
        this.loginCallbacks = loginCallbacks;
    }

    /**
     * Looks up every view and sets initial button state; it must run before setupListeners, which
     * dereferences the fields assigned here. Only the change-mobile row has a null guard, so it
     * may be missing from the layout, while the other views are assumed present.
     */
    private void bindViews(View container) {

        smsActiveTab = (TextView)container.findViewById(R.id.netease_mpay__login_mobile_login_sms_active);
        smsInactiveTab = (TextView)container.findViewById(R.id.netease_mpay__login_mobile_login_sms_inactive);
        smsLayout = (LinearLayout)container.findViewById(R.id.netease_mpay__login_sms);
        passwordActiveTab = (TextView)container.findViewById(R.id.netease_mpay__login_mobile_login_password_active);
        passwordInactiveTab = (TextView)container.findViewById(R.id.netease_mpay__login_mobile_login_password_inactive);
        passwordLayout = (LinearLayout)container.findViewById(R.id.netease_mpay__login_password);

        container.findViewById(R.id.netease_mpay__login_security_center).setOnClickListener(new ViewUtils.SafeClickListener() {
            @Override
            protected void onViewClick(View view) {
                loginCallbacks.onAccountAction(ManageListener.ManageEntry.SECURITY_CENTER);
            }
        });
        {
            LinearLayout changeMobile = (LinearLayout)container.findViewById(R.id.netease_mpay__login_change_mobile);
            if (changeMobile != null) {
                changeMobile.setOnClickListener(new ViewUtils.SafeClickListener() {
                    @Override
                    protected void onViewClick(View view) {
                        loginCallbacks.onAccountAction(ManageListener.ManageEntry.CHANGE_ACCOUNT);
                    }
                });
            }
        }

        smsCodeInput = (EditText)container.findViewById(R.id.netease_mpay__login_captcha);
        captchaButton = (TextView)container.findViewById(R.id.netease_mpay__login_get_captcha);
        captchaCountdownView = (TextView)container.findViewById(R.id.netease_mpay__login_captcha_countdown);
        smsLoginButton = (Button) container.findViewById(R.id.netease_mpay__login_sms_login);

        // 重置 UI
        ViewUtils.setButtonEnabled(smsLoginButton, hasText(smsCodeInput));
        smsCodeInput.addTextChangedListener(new SmsCodeTextWatcher(this));

        // 倒计时控制器
        captchaCountdown = new ViewUtils.CountdownTimer(captchaCountdownView, 60, 1, new CountdownFinishListener(this));

        ((TextView) container.findViewById(R.id.netease_mpay__login_mobile_info)).setText(
                String.format(resources.getString(R.string.netease_mpay__login_mobile_login_verify_number),
                        PhoneUtils.formatPhoneInput(accountInfo.mobile)));

        passwordInput = (EditText)container.findViewById(R.id.netease_mpay__login_password_text);
        passwordClearIcon = (ImageView)container.findViewById(R.id.netease_mpay__login_password_deletion);
        passwordLoginButton = (Button) container.findViewById(R.id.netease_mpay__login_password_login);

        // 重置 UI
        ViewUtils.setButtonEnabled(passwordLoginButton, hasText(passwordInput));

    }


    /**
     * Shows the icon only when the field is non-empty and focused; unlike hasText, it does not
     * trim, so a field of spaces still shows it.
     */
    void updateClearIcon(EditText input, ImageView deleteIcon) {
        if (!input.getText().toString().equals("") && input.isFocused()) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Puts the captcha area back in its button state without changing the button's label or
     * listener, then opens an UploadSmsDialog; SendCaptchaCallback.onAccountChanged passes its
     * username, accountID and msg into these three slots.
     */
    void showVerifyDialog(String realNameStatus, String realName, String idNumber) {
        // 重置 UI
        captchaButton.setVisibility(View.VISIBLE);
        captchaCountdownView.setVisibility(View.GONE);
        captchaCountdown.stop();
        new UploadSmsDialog(activity, realNameStatus, realName, idNumber).show();
    }

    /**
     * Null-safe and trimmed: a null field or whitespace-only text gives false.
     */
    boolean hasText(EditText e) {
        return e != null && !e.getText().toString().trim().equals("");
    }

    /**
     * Returns early, wiring nothing, if the activity is gone. Each inactive tab switches to its
     * own mode, and each login button hides the keyboard, reports empty input through onError, and
     * otherwise starts its task.
     */
    private void setupListeners() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        passwordInactiveTab.setOnClickListener(new ShowPasswordModeListener(this));

        smsInactiveTab.setOnClickListener(new ShowSmsModeListener(this));

        // 登录
        smsLoginButton.setOnClickListener(new ViewUtils.SafeClickListener() {
            @Override
            protected void onViewClick(View view) {
                ViewUtils.hideKeyboard(activity, view.getWindowToken());
                // The SMS code is trimmed both for the empty check and for the value sent.
                String verifyCode = smsCodeInput.getText().toString().trim();
                if (verifyCode.equals("")) {
                    loginCallbacks.onError(resources.getString(R.string.netease_mpay__login_login_failed_sms_empty));
                } else {
                    new RebindLoginTask(activity, accountInfo.gameId, accountInfo.channelId,
                            new RebindLoginTask.Params(accountInfo.mobile, verifyCode, accountInfo.supportsCaptcha),
                            loginCallback).execute();
                }
            }
        });

        passwordLoginButton.setOnClickListener(new ViewUtils.SafeClickListener() {
            @Override
            protected void onViewClick(View view) {
                ViewUtils.hideKeyboard(activity, view.getWindowToken());
                // The password is not trimmed, so a spaces-only password passes the empty check
                // and is sent as typed.
                String password = passwordInput.getText().toString();
                if (password.equals("")) {
                    loginCallbacks.onError(resources.getString(R.string.netease_mpay__login_login_failed_password_empty));
                } else {
                    new RefreshLoginTask(activity, accountInfo.gameId, accountInfo.channelId,
                            new RefreshLoginTask.Params(accountInfo.mobile, password, accountInfo.supportsCaptcha),
                            loginCallback).execute();
                }
            }
        });

        // Sets the label and resend listener first. With no password, requestCaptcha hides the
        // button behind the countdown at once, and the button returns with the "again" label when
        // the countdown ends.
        showCaptchaButton(!accountInfo.passwordSet);

        // passwordSet selects the start mode: false sends an SMS immediately as an automatic
        // request, and true opens the password layout.
        if (!accountInfo.passwordSet) {
            // 获取短信验证码
            requestCaptcha(true);
        } else {
            // 密码登录模式
            switchLoginMode(false);
        }
    }

    /**
     * true shows the SMS layout, the SMS active tab and the password inactive tab. false shows the
     * password layout, its active tab and the SMS inactive tab, and then wires the password field.
     */
    final void switchLoginMode(boolean isPasswordMode) {
        smsActiveTab.setVisibility(isPasswordMode ? View.VISIBLE : View.GONE);
        smsInactiveTab.setVisibility(isPasswordMode ? View.GONE : View.VISIBLE);
        smsLayout.setVisibility(isPasswordMode ? View.VISIBLE : View.GONE);
        passwordActiveTab.setVisibility(isPasswordMode ? View.GONE : View.VISIBLE);
        passwordInactiveTab.setVisibility(isPasswordMode ? View.VISIBLE : View.GONE);
        passwordLayout.setVisibility(!isPasswordMode ? View.VISIBLE : View.GONE);

        if (!isPasswordMode) {
            setupPasswordInput();
        }
    }

    private void startCountdown() {// 显示短信验证计时
        captchaButton.setVisibility(View.GONE);
        captchaCountdownView.setVisibility(View.VISIBLE);
        //开始倒计时
        captchaCountdown.start();
    }

    /**
     * Starts the countdown before the send task, so the button is hidden while the request is in
     * flight. autoRequest is true for the first automatic send and false for taps through
     * ResendCaptchaListener. Results arrive in SendCaptchaCallback, whose onError brings the
     * button back early.
     */
    final void requestCaptcha(boolean autoRequest) {
        // 显示发送验证码倒计时
        startCountdown();
        // 发送验证码
        new LoginAsyncTask(activity, accountInfo.gameId, accountInfo.mobile, autoRequest,
                new SendCaptchaCallback(this)).execute();
    }

    /**
     * Attaches the text watcher, focus listener and clear-icon handler to the password field and
     * sets the icon's initial visibility; it runs each time switchLoginMode shows password mode.
     */
    private void setupPasswordInput() {

        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        // set the clear password icon
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));

        passwordClearIcon.setOnClickListener(new PasswordClearListener(this));

        updateClearIcon(passwordInput, passwordClearIcon);
    }

    /**
     * Stops the countdown and shows the button in its place; again picks between the two labels.
     * setOnClickListener replaces any earlier handler, so only one ResendCaptchaListener is
     * attached.
     */
    final void showCaptchaButton(boolean again) {
        captchaButton.setVisibility(View.VISIBLE);
        captchaCountdownView.setVisibility(View.GONE);
        captchaCountdown.stop();

        captchaButton.setText(again ? resources.getString(R.string.netease_mpay__login_get_captcha_again) :
                resources.getString(R.string.netease_mpay__login_get_captcha));
        captchaButton.setOnClickListener(new ResendCaptchaListener(this));
    }

    /**
     * Used with the no-argument constructor; it must run before onCreateView, because bindViews
     * reads accountInfo.mobile and the null-callback check happens there.
     */
    public void setLoginData(LoginInfo accountInfo, LoginCallbacks callbacks) {
        this.accountInfo = accountInfo;
        this.loginCallbacks = callbacks;
    }

    @Override
    public void setActive(boolean active) {

    }

    /**
     * Calls onSuccess on loginCallbacks on every call and always returns true.
     */
    @Override
    public boolean isActive() {
        loginCallbacks.onSuccess();
        return true;
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Consumes only request code 1 with result code 5. RecordRebindTask runs only when the
        // string extra under key "16" is present, and the result counts as handled either way; any
        // other pair returns false.
        if ((1 == requestCode) && (5 == resultCode)) {
            String aim = null;
            if (data != null) {
                aim = data.getStringExtra("16");
            }
            if (aim != null) {
                new RecordRebindTask(activity, accountInfo.gameId, accountInfo.channelId,
                        new RecordRebindTask.Params(aim, accountInfo.mobile, accountInfo.supportsCaptcha), loginCallback).execute();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity and resources must be ready before onCreateView, because bindViews formats the
        // mobile-info string with them; the gesture detector uses the application context.
        activity = getActivity();
        gestureDetector = new GestureDetectorCompat(activity.getApplicationContext(), new SwipeGestureListener());
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 布局A 登录界面
        View ret = inflater.inflate(R.layout.netease_mpay__login_mobile_login_sms_or_password, container, false);
        activity = getActivity();
        // Returns no view when the activity is missing or finishing, or callbacks are absent;
        // views are bound and listeners wired only otherwise.
        if (activity == null || activity.isFinishing() || loginCallbacks == null) {
            ret = null;
        } else {
            // The root view's touch listener feeds the swipe detector.
            ret.setOnTouchListener(new MobileLoginTouchListener(this));
            // 控件
            bindViews(ret);
            // 事件
            setupListeners();
        }

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back and cancel controls are looked up in the host activity rather than this layout, so
        // they are re-bound on each resume, replacing whatever handlers were set on them before.
        activity.findViewById(R.id.netease_mpay__login_back).setOnClickListener(new BackClickListener(this));

        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new CancelClickListener(this));
    }
}
