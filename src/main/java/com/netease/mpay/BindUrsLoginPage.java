/*
 * Binds a URS account to the account already stored for this user type, then reports the bind back
 * through an AuthenticationCallback. initViews reads the launch extras and looks up the callback
 * by its cache id; with no callback it finishes with result 0. setupListeners wires the inputs and
 * buttons. LoginClickListener validates the input and starts LoginTask, which authenticates in the
 * background with the stored login info and the stored account's token. On success onLoginSuccess
 * builds result extras and finishWithResult passes them to callback.onGuestBindSuccess. On failure
 * the user sees a token-expired dialog, a senior-verify web page or a message.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.mpay.Result.TaskResult;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.UrsLogin;
import com.netease.mpay.login2.DeviceSupport;
import com.netease.mpay.widget.R;

import java.io.UnsupportedEncodingException;

public class BindUrsLoginPage extends BaseActivity {

    public BindUrsLoginPage(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Delay in milliseconds given to DropdownDismissTask when fillUrs asks for the soft keyboard.
     */
    private static final long TIME_OUT = 700;

    private LinearLayout registerLayout;
    private LinearLayout bindOthersLayout;
    private LinearLayout forgetPasswordLayout;
    private ImageView backButton;

    /**
     * Written by LoginTask on its background thread and read in onLoginResult on the UI thread;
     * onPreExecute resets the flag before each run.
     */
    private boolean needVerify;
    private String verifyInfo;

    Resources resources;
    AutoCompleteTextView ursInput;
    ImageView ursClearButton;
    EditText passwordInput;
    ImageView passwordClearButton;
    Button loginButton;

    ListView ursList;
    private TextWatcher ursWatcher;

    private boolean landscape = false;
    MpayConfig config;
    /**
     * Read from extra "2"; the value 1 hides the back button.
     */
    private int bindType = 1;
    /**
     * Extra "3"; -1 means no callback was registered, and the page then finishes at once.
     */
    long userCacheId;
    AuthenticationCallback callback;
    AccountInfo loginUser;
    AccountStore dataManager;
    String gameId;
    String userType;
    private com.netease.mpay.widget.DialogHelper dialog;

    class LoginTask extends AsyncTask<Integer, String, TaskResult<ServerApi.AuthResult>> {
        final BindUrsLoginPage outer = BindUrsLoginPage.this;

        String urs;
        String password;
        String encryptedPassword;
        LoginInfo loginInfo;

        ServerApi serverApi;

        com.netease.mpay.widget.DialogHelper.ProgressDialogFragment progressDialog;
        /**
         * Set when the session, token or account is rejected, or when the stored account cannot be
         * used. onLoginResult then shows the token-expired dialog instead of the error text.
         */
        private boolean loginFailed;

        private LoginTask() {
            this.loginFailed = false;
        }

        private TaskResult<ServerApi.AuthResult> doLogin() throws ServerApi.ApiException {

            // Only a stored account of type 2 that has a token can be bound. Any other account
            // falls through to the login-expired error below.
            if (loginUser.type == 2 && loginUser.token != null) {
                ServerApi.AuthResult loginResult = null;
                UserInfoLoader loader = new UserInfoLoader(activity, gameId);
                loginInfo = loader.loadUserInfo();
                try {
                    // Sends the password twice, once in encryptPassword's form and once in
                    // AccountUtils.encodePassword's form, along with the stored account's uid and
                    // token.
                    loginResult = serverApi.authenticate(loginInfo.userId, loginInfo.token, urs,
                            encryptedPassword, loginInfo.sessionId, com.netease.mpay.widget.AccountUtils.encodePassword(password), loginUser.uid, loginUser.token);
                } catch (ServerApi.SessionExpiredException e) {
                    // An expired session wipes all stored login info and all accounts. An invalid
                    // account or token removes only this account, through clearLoginCache.
                    dataManager.loginInfo().clear();
                    dataManager.accounts().clear();
                    loginFailed = true;
                    throw e;
                } catch (ServerApi.TokenExpiredException e) {
                    loginFailed = true;
                    throw e;
                } catch (ServerApi.InvalidAccountException e) {
                    clearLoginCache(loginUser);
                    loginFailed = true;
                    throw e;
                } catch (ServerApi.InvalidTokenException e) {
                    clearLoginCache(loginUser);
                    loginFailed = true;
                    throw e;
                } catch (ServerApi.VerifyRequiredException e) {
                    needVerify = true;
                    verifyInfo = e.getVerifyInfo();
                    throw e;
                } catch (ServerApi.ApiException e) {
                    throw e;
                }

                // The new URS account is saved first, the stored account is marked as last login,
                // and only then is the pending login info cleared.
                dataManager.accounts().saveAccount(new UrsLogin(urs, loginResult.account, loginResult.userName, loginResult.token, loginResult.nickname, loginResult.displayName, loginResult.avatarUrl, false, null, true, true), userType, true);
                dataManager.accounts().setLastLogin(loginUser.uid, loginUser.token);

                dataManager.loginInfo().clear();
                return new TaskResult<ServerApi.AuthResult>().ok(loginResult);
            }

            loginFailed = true;
            throw new ServerApi.ApiException(resources.getString(R.string.netease_mpay__login_bind_login_failed_login_expired));
        }

        private void clearLoginCache(AccountInfo loginUser) {
            LoginController.clearLoginCache(activity, gameId);
            dataManager.accounts().removeAccount(loginUser.uid, loginUser.token);
        }

        /**
         * Turns any ApiException into an error TaskResult carrying its message. Other exception
         * types are not caught here.
         */
        protected TaskResult<ServerApi.AuthResult> runLogin(Integer... vals) {
            TaskResult<ServerApi.AuthResult> rlt = null;
            try {
                rlt = doLogin();
            } catch (ServerApi.ApiException e) {
                rlt = new TaskResult<ServerApi.AuthResult>().error(e.getErrorMessage());
            }
            return rlt;
        }

        protected void onLoginResult(TaskResult<ServerApi.AuthResult> result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before the activity check, so it is not left
            // showing if the page has gone away.
            progressDialog.dismissAllowingStateLoss();

            if (!isActivityInvalid()) {
                // loginFailed is checked first: with a failed result, loginFailed leads to the
                // expired dialog, needVerify to the web page, and anything else to the message.
                if (!result.success && loginFailed) {
                    showTokenExpiredDialog();
                } else if (result.success == false) {
                    if (needVerify) {
                        LoginWebLinks loginWebLinks = new LoginWebLinks();
                        loginWebLinks.startSeniorVerifyWeb(activity, gameId, userType, verifyInfo, new SeniorVerifyCallback(this));
                    } else
                        showToast(result.message, 2000);
                } else {
                    onLoginSuccess(result.value, loginInfo);
                }
            }
        }


        @Override
        protected TaskResult<ServerApi.AuthResult> doInBackground(Integer... vals) {
            return runLogin(vals);
        }

        protected void onPostExecute(TaskResult<ServerApi.AuthResult> result) {
            onLoginResult(result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            needVerify = false;

            // Input is copied on the UI thread so that doInBackground never touches views. The
            // name is not trimmed.
            urs = ursInput.getText().toString();
            password = passwordInput.getText().toString();
            encryptedPassword = encryptPassword(password);
            serverApi = new ServerApi(activity, gameId);

            progressDialog = com.netease.mpay.widget.DialogHelper.ProgressDialogFragment.create(R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text,
                    resources.getString(R.string.netease_mpay__login_bind_login_in_progress),
                    null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }
    }

    private void startTimeout(long timeout) {
        long curTime = SystemClock.elapsedRealtime();
        // Records the current elapsed time so the task can measure the timeout from now.
        new DropdownDismissTask(this, curTime, timeout);
    }

    private void finishWithResult(Intent data, int code) {
        // With no data the callback is not told; the page only sets the code and finishes.
        if (data == null) {
            activity.setResult(code);
            activity.finish();
        } else {
            String oldToken = data.getStringExtra("0");
            String oldAccount = data.getStringExtra("1");
            String newUserId = data.getStringExtra("2");
            String nickName = data.getStringExtra("3");

            if (callback != null) {
                // Builds the User from extras "0" to "3" with type 1. Extra "3" may be null when
                // no nickname was returned.
                callback.onGuestBindSuccess(new User(oldToken, oldAccount, newUserId, 1, nickName, null, null));
            }

            activity.setResult(code);
            activity.finish();
        }

    }

    void updateClearButton(EditText input, ImageView clearButton) {
        if (input.getText().toString().equals("") || !input.isFocused()) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    void onLoginSuccess(ServerApi.AuthResult result, LoginInfo loginInfo) {

        // The welcome is shown before the page finishes.
        LoginWelcomeTask welcomeTask = new LoginWelcomeTask(activity, gameId, result.account, 1, userType);
        welcomeTask.showWithUser(result.displayName, result.avatarUrl);

        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // Keys: "0" login userId, "1" userName, "2" token, "3" nickname only when present, "4" the
        // stored account uid. finishWithResult reads "0" to "3".
        bundle.putString("0", loginInfo.userId);
        bundle.putString("1", result.userName);
        bundle.putString("2", result.token);
        if (result.nickname != null)
            bundle.putString("3", result.nickname);
        bundle.putString("4", loginUser.uid);
        data.putExtras(bundle);

        finishWithResult(data, 0);
    }

    void showToast(String toastMessage, int length) {
        dialog.showMessage(toastMessage);
    }

    void fillUrs(String urs, boolean openSoftKeyboard) {
        if (urs != null) {
            // setText runs only when the text differs, so text watchers do not fire for an
            // unchanged name.
            if (!ursInput.getText().toString().equals(urs))
                ursInput.setText(urs);
        }
        else {
            ursInput.setText("");
        }

        updateUrsClearButton();
        if (openSoftKeyboard)
            startDelayedRefresh();
    }

    private String encryptPassword(String password) {
        String md5Rlt = null;

        try{
            // The password's GBK bytes are hex-encoded and then Base64-encoded. If GBK is
            // unsupported, the raw password is returned instead.
            md5Rlt = com.netease.mpay.widget.AccountUtils.encodeBase64(com.netease.mpay.widget.AccountUtils.encodeHex(password.getBytes("GBK")));
        } catch (UnsupportedEncodingException e) {
            Logger.log("unsupported encoding");
            md5Rlt = password;
        }
        return md5Rlt;
    }

    private void initViews() {
        // Remembered so that onConfigurationChanged rebuilds the layout only when the orientation
        // really flips.
        landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setContentView(R.layout.netease_mpay__login_bind_urs_login);
        ursInput = (AutoCompleteTextView) activity.findViewById(R.id.netease_mpay__login_urs);
        passwordInput = (EditText) activity.findViewById(R.id.netease_mpay__login_password);
        ursClearButton = (ImageView) activity.findViewById(R.id.netease_mpay__login_urs_deletion);
        passwordClearButton = (ImageView) activity
                                            .findViewById(R.id.netease_mpay__login_password_deletion);
        loginButton = (Button) activity.findViewById(R.id.netease_mpay__login_bind);
        registerLayout=(LinearLayout) activity.findViewById(R.id.netease_mpay__login_urs_regist_urs);
        bindOthersLayout = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_bind_others);
        forgetPasswordLayout = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_forget_password);
        backButton = (ImageView) activity.findViewById(R.id.netease_mpay__login_back);

        resources = activity.getResources();
        dialog = new com.netease.mpay.widget.DialogHelper(activity);

        ursList = (ListView) activity.findViewById(R.id.netease_mpay__login_urs_list);

        Intent intent = activity.getIntent();
        config = (MpayConfig) intent.getSerializableExtra("1");
        if (config != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        }
        gameId = intent.getStringExtra("0");
        userType = intent.getStringExtra("user_type");
        bindType = intent.getIntExtra("2", 1);
        userCacheId = intent.getLongExtra("3", -1);
        if (userCacheId == -1) {
            callback = null;
        } else {
            // Callbacks are held by AuthenticationManager and looked up here by the id passed in
            // the intent.
            callback = AuthenticationManager.getInstance().authCallbacks.get(userCacheId);
        }

        // Without a callback the page finishes with result 0, and dataManager and loginUser stay
        // unset.
        if (callback == null) {
            activity.setResult(0);
            activity.finish();
        } else {
            dataManager = new AccountStore(activity, gameId);
            loginUser =  dataManager.accounts().getAccount(userType);
        }
    }

    /**
     * Checks run in order: empty URS, account name format, empty password. Only input that passes all
     * three starts a LoginTask.
     */
    private class LoginClickListener extends com.netease.mpay.widget.ViewUtils.SafeClickListener {

        @Override
        protected void onValidClick(View v) {
            com.netease.mpay.widget.AutoCompleteUtils.hideDropDown(ursInput);
            com.netease.mpay.widget.ViewUtils.hideKeyboard(activity, v.getWindowToken());

            String urs = ursInput.getText().toString();
            // Empty name, then a malformed name, then an empty password; the first check that
            // fails shows its message.
            if (urs.equals("")) {
                showToast(resources.getString(R.string.netease_mpay__login_login_failed_urs_empty), 2000);
            } else if (!PhoneUtils.isValidAccount(urs)) {
                // For a partial phone number, the message also suggests the name with "@163.com"
                // appended.
                if (PhoneUtils.isPartialPhone(urs))
                    showToast(resources.getString(R.string.netease_mpay__login_login_failed_phone_urs_imcomplete) + "\n" + urs + "@163.com", 2000);
                else
                    showToast(resources.getString(R.string.netease_mpay__login_login_failed_urs_format_error), 2000);
            } else if (passwordInput.getText().toString().length() == 0) {
                showToast(resources.getString(R.string.netease_mpay__login_login_failed_password_empty), 2000);
                passwordInput.requestFocus();
            } else {
                new LoginTask().execute();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // From requests 1 and 3: result 0 finishes through finishWithResult, result 3 asks the
        // user to log in again, and result 1 is passed back to the caller.
        if (requestCode == 1 || requestCode == 3) {
            if (resultCode == 0) {
                finishWithResult(data, resultCode);
            } else if (resultCode == 3) {
                showTokenExpiredDialog();
            } else if (resultCode == 1) {
                activity.setResult(1);
                activity.finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The watcher is removed before it may be re-added, so it is never attached twice.
        ursInput.removeTextChangedListener(ursWatcher);
        if (com.netease.mpay.widget.AutoCompleteUtils.isDropDownEnabled(activity)) {
            ursInput.addTextChangedListener(ursWatcher);
        } else {
            ursInput.dismissDropDown();
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        // If the orientation did not change, the current views are kept. Otherwise the layout is
        // inflated again and every listener is rewired.
        if (landscape == (orientation == Configuration.ORIENTATION_LANDSCAPE))
            return;

        initViews();
        setupListeners();
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set again before super.onCreate, as well as in onPreCreate.
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);

        initViews();
        setupListeners();
    }

    private void setupListeners() {
        // Skips wiring when the page is already finishing, for example after initViews found no
        // callback.
        if (isActivityInvalid())
            return;

        setupUrsDropdown();
        setupPasswordListeners();

        LoginClickListener listener=new LoginClickListener();

        // Sets the starting enabled state from the current text; BindInputWatcher keeps it up to
        // date afterwards.
        com.netease.mpay.widget.ViewUtils.setViewEnabled(loginButton, isInputValid());
        loginButton.setOnClickListener(listener);

        registerLayout.setOnClickListener(new BindRegisterListener(this));
        forgetPasswordLayout.setOnClickListener(new ForgetPasswordListener(this));

        AccountConfig config = dataManager.configCache().get();
        // The "bind others" entry is shown only when the cached config has either flag set and the
        // device is supported.
        if ((ScreenNetworkUtils.isDFlagSet(config)|| ScreenNetworkUtils.isFFlagSet(config))
                && DeviceSupport.isSupported(activity)) {

            bindOthersLayout.setVisibility(View.VISIBLE);
            bindOthersLayout.setOnClickListener(new BindLoginListener(this));
        } else {
            bindOthersLayout.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new BackClickListener2(this));
        if (bindType == 1) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        updateUrsClearButton();
        updateClearButton(passwordInput, passwordClearButton);

        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new DialogFinishListener(this));
    }

    final boolean isInputValid() {
        // Null-safe, so it works before the views exist. Both fields are trimmed, unlike
        // LoginClickListener's checks.
        String urs = ursInput == null ? "" : ursInput.getText().toString().trim();
        String password = passwordInput == null ? "" : passwordInput.getText().toString()
                                                                                    .trim();
        return !(urs.equals("") || password.equals(""));
    }

    private void setupUrsDropdown() {
        ursWatcher = com.netease.mpay.widget.AutoCompleteUtils.attach(activity,
                ursInput,
                R.layout.netease_mpay__login_dropdown_urs_item,
                R.id.netease_mpay__login_username ,
                null, null);
        if (!com.netease.mpay.widget.AutoCompleteUtils.isDropDownEnabled(activity)) {
            ursInput.removeTextChangedListener(ursWatcher);
        }

        ursInput.setOnItemClickListener(new AccountSelectListener(this));
        ursInput.setOnFocusChangeListener(new FocusChangeListener(this));

        ursClearButton.setOnClickListener(new ClearInputListener(this));

        ursInput.setOnClickListener(new CursorShowListener(this));

        // The flag is false for the name field and true for the password field.
        ursInput.addTextChangedListener(new BindInputWatcher(this, false));
    }

    private void setupPasswordListeners() {
        passwordInput.addTextChangedListener(new BindInputWatcher(this, true));

        passwordInput.setOnFocusChangeListener(new FormFocusListener(this));
        passwordClearButton.setOnClickListener(new ClearTextListener3(this));
    }


    final void startDelayedRefresh() {
        startTimeout(TIME_OUT);
    }

    final void updateUrsClearButton() {
        String urs = ursInput.getText().toString();
        if (!ursInput.isFocused() || urs == null || urs.equals("")) {
            ursClearButton.setVisibility(View.GONE);
        } else {
            ursClearButton.setVisibility(View.VISIBLE);
        }
    }

    private void showTokenExpiredDialog() {
        com.netease.mpay.widget.DialogHelper dialog = new com.netease.mpay.widget.DialogHelper(activity);
        dialog.showConfirm(resources.getString(R.string.netease_mpay__login_login_failed_token_expired),
                    resources.getString(R.string.netease_mpay__login_relogin),
                    new LogoutConfirmListener(this));
    }


    @Override
    public boolean onBackPressed() {
        // Result 2 is set and the callback told the dialog ended before the default back handling
        // runs.
        activity.setResult(2);
        if (callback != null) {
            callback.onDialogFinish();
        }

        return super.onBackPressed();
    }
}
