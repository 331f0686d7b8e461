/*
 * Shows the screen where the user types a mobile number to log in. Input listeners show the clear
 * button only while the field has text and focus. The login button validates the number and then
 * runs LoginTask, which loads the stored user info, asks the server whether the mobile account
 * checks out and, if it does, whether verification is needed. The outcome goes to a LoginCallback
 * as success, with frozen and verify flags, or as failure, while validation and API errors go to
 * onError.
 */
package com.netease.mpay.login.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.mpay.AppConstants2;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.BaseFragment;
import com.netease.mpay.PhoneUtils;
import com.netease.mpay.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.widget.ClientInfoUtils;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.StatisticsReporter;
import com.netease.mpay.widget.ViewUtils;

public class MobileLoginFragment extends BaseFragment {
    private Activity activity;
    private Resources resources;
    private LoginArgs args;
    LoginCallback callback;
    /**
     * Ensures the token from args is forwarded to onError at most once, on the first activation.
     */
    private boolean accountSubmitted = false;
    ImageView clearButton;
    Button loginButton;
    private AccountConfig settings;

    /**
     * Visible only when the field is non-empty and focused; text present but focus elsewhere hides
     * it.
     */
    final void updateClearButton(EditText mobileInput, ImageView clearButton) {
        if (!mobileInput.getText().toString().equals("")) {
            if (mobileInput.isFocused())
                clearButton.setVisibility(View.VISIBLE);
            else
                clearButton.setVisibility(View.GONE);
        } else
            clearButton.setVisibility(View.GONE);
    }

    /**
     * Text made only of whitespace counts as empty, and the result is false before the view
     * exists.
     */
    final boolean hasMobileInput() {
        return (mobileInput != null && !mobileInput.getText().toString().trim().equals(""));
    }


    EditText mobileInput;


    /**
     * mobileInput and clearButton must already be looked up, which onCreateView does first; the
     * last call sets the initial visibility.
     */
    private void bindListeners() {
        mobileInput.addTextChangedListener(new FormattedInputWatcher(this));
        mobileInput.setOnFocusChangeListener(new FocusRefreshListener(this));
        this.clearButton.setOnClickListener(new ClearInputClickListener2(this));
        updateClearButton(mobileInput, clearButton);
    }

    public static class LoginArgs {
        public LoginArgs(String appId, String mobile, String token, AuthenticationCallback callback) {
            this.appId = appId;
            this.mobile = mobile;
            this.token = token;
            this.authCallback = callback;
        }

        public String appId;
        public String mobile;
        public String token;
        public AuthenticationCallback authCallback;
    }

    public MobileLoginFragment() {

    }

    public MobileLoginFragment(LoginArgs args, LoginCallback callback) {
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void setActive(boolean bActive) {
        // Fires only when the screen becomes active, nothing was submitted yet and args carries a
        // non-empty token; args must not be null here.
        if (bActive && !accountSubmitted && !TextUtils.isEmpty(args.token)) {
            this.callback.onError(this.args.token);
            accountSubmitted = true;
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        resources = activity.getResources();
        // settings stays null without args, but onPostExecute reads settings.reportEnabled.
        if (args != null) {
            settings = new AccountStore(activity, args.appId).configStore().load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        activity = getActivity();
        // No view is built when the host is missing or finishing, or when no callback was bound.
        if (activity == null || activity.isFinishing() || callback == null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.netease_mpay__login_mobile_login_input_mobile, container, false);

        clearButton = (ImageView) rootView.findViewById(R.id.netease_mpay__login_mobile_deletion);
        loginButton = (Button) rootView.findViewById(R.id.netease_mpay__login_login);
        mobileInput = (EditText) rootView.findViewById(R.id.netease_mpay__login_mobile);
        if (this.args.mobile != null) {
            mobileInput.setText(PhoneUtils.formatPhoneInput(this.args.mobile));
        }
        bindListeners();
        ViewUtils.setButtonEnabled(loginButton, hasMobileInput());
        loginButton.setOnClickListener(new LoginClickListener());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        View backButton = activity.findViewById(R.id.netease_mpay__login_back);
        // The back button is shown only when no authentication callback was passed in args.
        backButton.setVisibility(args.authCallback != null ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(new SendCodeClickListener(this));
        activity.
                findViewById(R.id.netease_mpay__login_cancel_login).
                setOnClickListener(new CaptchaBackClickListener(this));
    }

    private class LoginClickListener extends ViewUtils.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            ViewUtils.hideKeyboard(activity, v.getWindowToken());
            // Spaces from the formatted display are removed before validation, so "123 4567 8901"
            // becomes "12345678901".
            String mobile = mobileInput.getText().toString().trim().replace(" ", "");
            if (mobile.equals("")) {
                callback.onError(resources.getString(R.string.netease_mpay__login_login_failed_mobile_empty));
            } else if (!PhoneUtils.isValidMobile(mobile)) {
                callback.onError(resources.getString(R.string.netease_mpay__login_login_failed_mobile_format));
            } else {
                LoginTask task = new LoginTask(mobile);
                task.execute();
            }

        }
    }


    private class LoginTask extends AsyncTask<Integer, Integer, Result.TaskResult<LoginResult>> {


        private String mobile;
        private DialogHelper.ProgressDialogFragment progressDialog;
        private ServerApi serverApi;
        private AccountStore session;

        public LoginTask(String mobile) {
            this.mobile = mobile;

        }

        private LoginResult login(String mobile) throws ServerApi.SessionExpiredException, ServerApi.ApiException {
            UserInfoLoader loader = new UserInfoLoader(activity, MobileLoginFragment.this.args.appId);
            LoginInfo info = loader.loadUserInfo();
            try {
                // When the check fails, needsVerify is reported as true without the second call;
                // otherwise the flag query decides it.
                ServerApi.CheckResult checkResult = serverApi.checkMobileAccount(info.userId, info.token, mobile);
                if (!checkResult.success) {
                    return new LoginResult(checkResult.success, checkResult.frozen, true);
                } else {
                    ServerApi.FlagResult flagResult = serverApi.checkMobileFlag(info.deviceId, mobile);
                    return new LoginResult(checkResult.success, checkResult.frozen, flagResult.needsVerify);
                }
            } catch (ServerApi.SessionExpiredException e) {
                // Stored accounts and login info are cleared before the exception is rethrown, so
                // no stored session data is left when the error propagates.
                session.accounts().clear();
                session.loginInfo().clear();
                throw e;
            } catch (ServerApi.ApiException ex) {
                throw ex;
            }
        }

        @Override
        protected Result.TaskResult<LoginResult> doInBackground(Integer... params) {
            try {
                LoginResult r = login(mobile);
                // An ApiException becomes a failed TaskResult carrying its error message, which
                // onPostExecute passes to onError.
                return new Result.TaskResult<LoginResult>().ok(r);
            } catch (ServerApi.ApiException e) {
                return new Result.TaskResult<LoginResult>().error(e.getErrorMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here, on the UI thread before doInBackground runs, because login uses both.
            serverApi = new ServerApi(activity, MobileLoginFragment.this.args.appId);
            session = new AccountStore(activity, MobileLoginFragment.this.args.appId);
            progressDialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text,
                    resources.getString(R.string.netease_mpay__login_login_in_progress), null, false);

            // Uses the state-loss-tolerant show, and the cast requires the host activity to be a
            // FragmentActivity.
            progressDialog.showAllowStateLoss(
                    ((FragmentActivity) activity).getSupportFragmentManager(),
                    "progress_dialog");
        }

        @Override
        protected void onPostExecute(Result.TaskResult<LoginResult> result) {
            super.onPostExecute(result);
            // When the activity is gone, this returns before the progress dialog is dismissed.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            progressDialog.dismissAllowingStateLoss();
            if (!result.success) {
                callback.onError(result.message);
            } else {
                // A click event is reported only when reporting is enabled and the account check
                // failed.
                if (settings.reportEnabled && !result.value.success) {
                    StatisticsReporter.getInstance(activity, AppConstants2.appKey)
                            .report(activity, settings.gameId,
                                    ClientInfoUtils.getClientInfo(activity),
                                    "mobile_account", "click", "");
                }
                if (result.value.success) {
                    callback.onLoginSuccess(mobile, result.value.frozen, result.value.needsVerify);
                } else {
                    callback.onLoginFailed(mobile);
                }
            }
        }
    }


    /**
     * Outcome of the two server checks that is handed from doInBackground to onPostExecute.
     */
    private class LoginResult {
        boolean success;
        boolean frozen;
        boolean needsVerify;

        public LoginResult(boolean success, boolean frozen, boolean needsVerify) {
            this.success = success;
            this.frozen = frozen;
            this.needsVerify = needsVerify;
        }
    }

    public interface LoginCallback extends com.netease.mpay.ManageListener {
        void onLoginSuccess(String mobile, boolean frozen, boolean needsVerify);

        void onLoginFailed(String mobile);
    }
}
