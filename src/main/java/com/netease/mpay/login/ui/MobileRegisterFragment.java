/*
 * Fragment for registering a mobile number by SMS code. On view creation it shows the formatted
 * number, ticks the rule-consent box, disables the register button and immediately requests a code
 * while a countdown runs. The register button sends the code with RebindLoginTask once the code is
 * non-empty and the rules are accepted. A matching activity result starts RecordRebindTask, and
 * both tasks report through one shared registerCallback. RegisterInfo and RegisterCallbacks should
 * be set before onCreate, which loads the account config from info.gameId, while onCreateView
 * reads info.mobile.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.ManageListener;
import com.netease.mpay.PhoneUtils;
import com.netease.mpay.ServerApi;
import com.netease.mpay.login.task.LoginAsyncTask;
import com.netease.mpay.login.task.RebindLoginTask;
import com.netease.mpay.login.task.RecordRebindTask;
import com.netease.mpay.login.task.SimpleCallback;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.RuleTextHelper;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;

public class MobileRegisterFragment extends BaseFragment {

    Activity activity;

    Resources resources;

    /**
     * Built in onCreate from info.gameId; its config store supplies accountConfig.
     */
    AccountStore accountManager;

    EditText captchaInput;

    private TextView captchaButton, captchaCountdownView;

    private ViewUtils.CountdownTimer captchaCountdown;

    private CheckBox confirmRuleCheckBox;

    Button registerButton;

    /**
     * Read by CaptchaTextWatcher for statisticsEnabled and gameId; stays null if info was not set
     * when onCreate ran.
     */
    AccountConfig accountConfig;

    private RegisterInfo info;

    RegisterCallbacks callbacks;

    /**
     * Created along with the fragment and shared by the register task and the rebind-record task.
     */
    private SimpleCallback registerCallback = new MobileLoginApiCallback(this);

    /**
     * Cleared in onCreate; CaptchaTextWatcher sets it once it has reported the first code-entry
     * event.
     */
    boolean codeSent;

    public static class RegisterInfo {
        public String gameId;
        public String channelId;
        public String mobile;
        /**
         * Passed as the third Params argument to both RebindLoginTask and RecordRebindTask.
         */
        public boolean isAutoLogin;

        public RegisterInfo(String gameId, String channelId, String mobile, boolean isAutoLogin) {
            this.gameId = gameId;
            this.channelId = channelId;
            this.mobile = mobile;
            this.isAutoLogin = isAutoLogin;
        }
    }

    public interface RegisterCallbacks extends ManageListener {
        void onError4(String msg);

        void onAccountAction(ManageEntry type);

        void onNotice(String type, String url);

        void onLoginResult(String gameToken, String sessionId, ServerApi.AccountCheckResult accountInfo, ArrayList<ServerApi.ServerAccount> accountList);

        void onRegisterResult(String gameToken, String sessionId, ServerApi.AccountCheckResult accountInfo, ArrayList<ServerApi.ServerAccount> accountList);

        void onAccountResult(String username, int bindType, int accountType, String aimAccount, int aimChannel);

        void onTokenResult(String accountID, String sessionId, String maskedUserName, String gameToken, String realnameStatus, String gameRoleName);

        void onWarning(String msg);

        void onToast(String msg);
    }

    /**
     * Leaves info and callbacks null; setRegisterData must supply them before onCreate for the
     * account config to load, and without callbacks onCreateView returns no view.
     */
    public MobileRegisterFragment() {
        super();
    }

    public MobileRegisterFragment(RegisterInfo info, RegisterCallbacks callbacks) {
        super();
        this.info = info;
        this.callbacks = callbacks;
    }

    /**
     * Makes the rule sentence clickable: the service part goes to ServiceRuleListener and the
     * privacy part to PrivacyRuleClickListener.
     */
    private void setupRuleText(View container) {
        RuleTextHelper.setRuleLinks((TextView) container.findViewById(R.id.netease_mpay__login_mobile_rule),
                resources.getString(R.string.netease_mpay__login_mobile_rule),
                resources.getString(R.string.netease_mpay__login_mobile_rule_service), new ServiceRuleListener(this),
                resources.getString(R.string.netease_mpay__login_mobile_rule_privacy),
                new PrivacyRuleClickListener(this));
    }

    /**
     * Shows the captcha button and stops the countdown while keeping the button's current label
     * and listener, then opens an UploadSmsDialog with the three strings.
     */
    void showVerifyDialog(String realNameStatus, String realName, String idNumber) {
        // 重置 UI
        captchaButton.setVisibility(View.VISIBLE);
        captchaCountdownView.setVisibility(View.GONE);
        captchaCountdown.stop();
        new UploadSmsDialog(activity, realNameStatus, realName, idNumber).show();
    }

    /**
     * Runs from onCreateView before the first request to set the "again" label and resend
     * listener, and again from CaptchaCountdownListener when the countdown ends; replacing the
     * listener keeps a single handler attached.
     */
    final void resetCaptchaButton(){
        // 重置 UI
        captchaButton.setVisibility(View.VISIBLE);
        captchaCountdownView.setVisibility(View.GONE);
        captchaCountdown.stop();

        captchaButton.setText(resources.getString(R.string.netease_mpay__login_get_captcha_again));
        captchaButton.setOnClickListener(new ResendCodeClickListener(this));
    }

    /**
     * The countdown starts before the task, so the button stays hidden while sending; autoRequest
     * goes both to the task and to SendCodeCallback.
     */
    final void requestCaptcha(boolean autoRequest) {
        // 显示发送验证码倒计时
        startCountdown();
        // 发送验证码
        new LoginAsyncTask(activity, info.gameId, info.mobile, autoRequest,
                new SendCodeCallback(this, autoRequest)).execute();
    }

    private void startCountdown(){
        captchaButton.setVisibility(View.GONE);
        captchaCountdownView.setVisibility(View.VISIBLE);
        //开始倒计时
        captchaCountdown.start();
    }

    public void setRegisterData(RegisterInfo info, RegisterCallbacks callbacks) {
        this.info = info;
        this.callbacks = callbacks;
    }

    @Override
    public void setActive(boolean active) {

    }

    /**
     * Always returns false, with no side effects.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Consumes only request code 1 with result code 5; RecordRebindTask runs only when the
        // extra under key "16" is present, and the result counts as handled either way.
        if ((1 == requestCode) && (5 == resultCode)) {
            String aim = null;
            if (data != null) {
                aim = data.getStringExtra("16");
            }
            if (aim != null) {
                new RecordRebindTask(activity, info.gameId, info.channelId, new RecordRebindTask.Params(aim, info.mobile, info.isAutoLogin), registerCallback).execute();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        resources = activity.getResources();
        // Without info, no AccountStore is built and accountConfig stays null.
        if (info != null) {
            accountManager = new AccountStore(activity, info.gameId);
            accountConfig = accountManager.getConfigStore().getConfig();
        }
        // Reset on each creation, so the first code entry is reported once per fragment instance.
        codeSent = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.netease_mpay__login_mobile_login_sms_captcha, container, false);
        activity = getActivity();
        // Returns no view when the activity is missing or finishing, or callbacks are absent; all
        // view setup below runs only otherwise.
        if (activity == null || activity.isFinishing() || callbacks == null) {
            ret = null;
        } else {
            // 控件
            captchaInput = (EditText)ret.findViewById(R.id.netease_mpay__login_captcha);
            captchaButton = (TextView)ret.findViewById(R.id.netease_mpay__login_get_captcha);
            captchaCountdownView = (TextView)ret.findViewById(R.id.netease_mpay__login_captcha_countdown);
            registerButton = (Button)ret.findViewById(R.id.netease_mpay__login_login);
            confirmRuleCheckBox = (CheckBox)ret.findViewById(R.id.netease_mpay__login_confirm_mobile_rule);

            // 默认同意协议
            confirmRuleCheckBox.setChecked(true);

            // 注册协议
            setupRuleText(ret);
            // 重置 UI
            ViewUtils.setButtonEnabled(registerButton, false);

            // Re-enables the register button once a non-empty code is typed.
            captchaInput.addTextChangedListener(new CaptchaTextWatcher(this));

            // 打开倒计时控制器
            captchaCountdown = new ViewUtils.CountdownTimer(captchaCountdownView, 60, 1, new CaptchaCountdownListener(this));

            ((TextView) ret.findViewById(R.id.netease_mpay__login_mobile_info)).setText(
                    String.format(resources.getString(R.string.netease_mpay__login_mobile_register_verify_number),
                            PhoneUtils.formatPhoneInput(info.mobile)));

            // 默认显示短信按钮
            resetCaptchaButton();
            // Sends the first code automatically; the countdown started here hides the button that
            // resetCaptchaButton just prepared.
            requestCaptcha(true);

            // An inner-class listener, so it reads this fragment's fields directly.
            registerButton.setOnClickListener(new RegisterClickListener());
        }

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置返回事件
        activity.findViewById(R.id.netease_mpay__login_back).setOnClickListener(new BackClickListener2(this));

        // Cancel also lives in the host activity and is re-bound here, so this fragment's handler
        // replaces any earlier one.
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new CancelClickListener2(this));
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the view goes away; the null check covers the case where
        // onCreateView returned no view and never built the timer.
        if (captchaCountdown != null) {
            captchaCountdown.stop();
        }
        super.onDestroyView();
    }

    /**
     * Checks run in order: an empty trimmed code first, then an unticked consent box, each
     * reported through onError; only when both pass does RebindLoginTask start with the trimmed
     * code.
     */
    private class RegisterClickListener extends ViewUtils.SafeClickListener {
        @Override
        protected void onViewClick(View view) {
                ViewUtils.hideKeyboard(activity, view.getWindowToken());
            String verifyCode = captchaInput.getText().toString().trim();
            if (verifyCode.equals("")){
                callbacks.onError(resources.getString(R.string.netease_mpay__login_login_failed_sms_empty));
            } else if (!confirmRuleCheckBox.isChecked()) {// 输入验证码后校验协议
                callbacks.onError(resources.getString(R.string.netease_mpay__login_login_no_confirm_rules));
            } else {
                new RebindLoginTask(activity, info.gameId, info.channelId, new RebindLoginTask.Params(info.mobile, verifyCode, info.isAutoLogin), registerCallback).execute();
            }
        }
    }
}
