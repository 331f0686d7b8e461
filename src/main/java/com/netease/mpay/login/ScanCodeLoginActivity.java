/*
 * Drives a screen that confirms a scanned-code login with one of the saved accounts, or sends the
 * user to a full login page when none is saved. onCreate reads the launch extras, builds the login
 * launcher and account store, loads the stored login info and then calls loadContent, which picks
 * the account view or the no-account view. The login button either starts a LoginTask for an
 * account that holds a token, or starts the account-type login flow whose result comes back
 * through onActivityResult. LoginTask refreshes the session, runs the mobile-account checks, then
 * confirms the scan, saves the account, and either finishes with result code 1 or sends each
 * failure kind to its own follow-up screen or dialog.
 */
package com.netease.mpay.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.BaseActivity;
import com.netease.mpay.LoginWebLinks;
import com.netease.mpay.LoginWelcomeTask;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.ScreenNetworkUtils;
import com.netease.mpay.ServerApi;
import com.netease.mpay.SyncAccountTask;
import com.netease.mpay.User;
import com.netease.mpay.UserInfoLoader;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.AccountList;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.EmailAccount;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.model.UsernameAccount;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

import java.util.ArrayList;

public class ScanCodeLoginActivity extends BaseActivity {
    public ScanCodeLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Account shown in the chooser; the login button, LoginTask and every mobile-specific error
     * branch read it.
     */
    AccountInfo selectedAccount;
    // account whose token expired; compared again after a successful login
    AccountInfo pendingAccount;
    /**
     * Reused while it is showing; a new popup is built only when there is none or it has closed.
     */
    PopupWindow userListPopup;

    private ImageView typeLogoView;
    private TextView usernameView;
    private ListView listView;
    private LinearLayout popupContainer;
    private Button loginButton;

    /**
     * Starts true and is cleared by loadContent only when the stored list is null or empty; the
     * login button then opens the login page instead of using an account.
     */
    private boolean hasAccounts = true;
    private boolean autoLogin = false;
    private boolean needRefresh = false;
    /**
     * Set when a progress dialog is wanted, so that showProgressDialog can also be retried from
     * onResume if the dialog was not attached yet.
     */
    private boolean progressShowing = false;

    private TextView titleView;

    private Resources resources;
    /**
     * Loaded from the account store in loadContent and again in showAccountView; lookups and the
     * popup list all read this instance.
     */
    AccountList accountList;
    /**
     * First loaded from storage in onCreate, then replaced by a freshly loaded copy at the start
     * of each background login, whose login token, device id and key the server calls use.
     */
    private LoginInfo sessionInfo;
    private DialogHelper dialog;

    OAuthLauncher loginHelper;
    MpayConfig config;
    String gameId;
    private String clientId;
    private String sessionTag;
    private String userType;
    private LaunchParams launchParams;

    AccountStore accountStore;

    private DialogHelper.ProgressDialogFragment progressDialog;
    /**
     * Written by the background login when the server asks for extra verification, and read then
     * cleared in onLoginResult on the main thread.
     */
    private boolean needVerify;
    private String verifyToken;

    /**
     * Matches the given value against each account's uid, not its username, and returns the first
     * match; an empty value or no match gives null.
     */
    private AccountInfo findAccountByName(String name) {
        for (AccountInfo candidate : accountList.accounts) {
            if (!TextUtils.isEmpty(name) && TextUtils.equals(name, candidate.uid)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * A null argument falls back to the first stored account when the list is non-empty; otherwise
     * the argument itself becomes the selection.
     */
    private void showAccount(AccountInfo account) {
        if (null == account && accountList.accounts.size() > 0) {
            selectedAccount = accountList.accounts.get(0);
        }
        else {
            selectedAccount = account;
        }
        usernameView.setText(selectedAccount.username);
        // Type codes map to the same icons as in showAccountItem: 1, 2, 3, 7, 9 and 10 only change
        // the icon, while 5 and 4 also change the shown name.
        if (selectedAccount.type == 1) {
            typeLogoView.setImageResource(R.drawable.netease_mpay__login_urs_editable_icon);
        }
        else if (selectedAccount.type == 2) {
            typeLogoView.setImageResource(R.drawable.netease_mpay__login_guest_editable_icon);
        }
        else if (selectedAccount.type == 3) {
            typeLogoView.setImageResource(R.drawable.netease_mpay__login_weibo_editable_icon);
        }
        else if (selectedAccount.type == 7) {
            typeLogoView.setImageResource(R.drawable.netease_mpay__login_mobile_editable_icon);
        }
        else if (selectedAccount.type == 9) {
            typeLogoView.setImageResource(R.drawable.netease_mpay__login_weixin_editable_icon);
        }
        else if (selectedAccount.type == 10) {
            typeLogoView.setImageResource(R.drawable.netease_mpay__login_qq_editable_icon);
        }
        else if (selectedAccount.type == 5) {
            // Type 5 accounts show the account name from UsernameAccount in place of the stored
            // username.
            usernameView.setText(UsernameAccount.fromAccount(selectedAccount).accountName);
            typeLogoView.setImageResource(R.drawable.netease_mpay__login_google_editable_icon);
        }
        else if (selectedAccount.type == 4) {
            EmailAccount account1 = EmailAccount.fromAccount(selectedAccount);
            // The email replaces the username only when it has non-whitespace content, so an email
            // of "  " keeps the username shown.
            if (account1.email != null && account1.email.trim().length() > 0) {
                usernameView.setText(account1.email);
            }
            typeLogoView.setImageResource(R.drawable.netease_mpay__login_facebook_editable_icon);
        }
    }

    private void showError(String errorString) {
        dialog.showMessage(errorString);
    }

    /**
     * Chooses among three paths: no saved accounts opens the login page with a last argument of 0;
     * a selected account with a token is logged in directly by LoginTask; one without a token goes
     * through loginWithAccount.
     */
    private class LoginClickListener extends ViewUtils.SafeClickListener {

        @Override
        public void onSafeClick(View view) {
            if (!hasAccounts) {
                loginHelper.openLoginPage(activity, gameId, config, authCallback, 0);
            }
            else {
                if (selectedAccount.token != null) {
                    new LoginTask(selectedAccount, true).execute();
                }
                else {
                    loginWithAccount(selectedAccount);
                }
            }
        }
    }

    /**
     * Starts the login flow that fits the account type; each request code passed here (2 to 8) is
     * one that onActivityResult handles, while guests report through authCallback and unknown
     * types do nothing.
     */
    public void loginWithAccount(final AccountInfo account) {
        switch (account.type) {
            case 3:
                loginHelper.loginWeibo(gameId, 3);
                break;
            case 1:
                String accountId = account.getLoginAccount();
                loginHelper.loginUrs(accountId, 2);
                break;
            case 7:
                // Mobile accounts log in with the number from the account record rather than the
                // generic login account.
                accountId = AccountRecord2.fromAccount(account).getMobile();
                loginHelper.loginMobile(accountId, 4);
                break;
            case 5:
                loginHelper.loginGoogle(account, 8);
                break;
            case 4:
                loginHelper.loginFacebook(account, 7);
                break;
            case 2:
                loginHelper.loginGuest(authCallback);
                break;
            case 9:
                loginHelper.loginWeixin(5);
                break;
            case 10:
                loginHelper.loginQq(6);
                break;
            default:
                break;
        }
    }

    /**
     * Ends the screen with result code 2 and the name under key "11".
     */
    private void finishWithUsername(String name) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("11", name);
        intent.putExtras(bundle);
        activity.setResult(2, intent);
        activity.finish();
    }

    /**
     * Shared with WithOtherClickListener and onActivityResult, so every login path reports through
     * this one callback.
     */
    AuthenticationCallback authCallback = new LoginAuthCallback(this);


    /**
     * Acts only when a dialog is wanted and none is attached; e.g. a dialog created in
     * onPreExecute but not yet added when the activity paused is created again by the
     * showProgressDialog call in onResume.
     */
    private void showProgressDialog() {
        if (progressShowing && (progressDialog == null || !progressDialog.isAdded())) {
            progressDialog = DialogHelper.ProgressDialogFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__login_login_in_progress), null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
            // The flag stays true unless the fragment already reports visible right after showing,
            // so a later call can still try again.
            if (progressDialog.isVisible()) {
                progressShowing = false;
            } else {
                progressShowing = true;
            }
        }
    }

    private void dismissProgressDialog() {
        // Only a visible dialog is dismissed and only then is the wanted flag cleared.
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.dismissAllowingStateLoss();
            progressShowing = false;
        }
    }

    /**
     * Rebuilds the whole layout and its view bindings, which is why it also runs after a
     * configuration change.
     */
    private void loadContent() {
        activity.setContentView(R.layout.netease_mpay__login_scancode_account);
        setTitleLogin();
        bindViews();

        if (!isAborted()) {
            // At least one stored account selects the account view; a null or empty list switches
            // to the no-account layout.
            accountList = accountStore.accounts().loadAccountList();
            if (null != accountList && accountList.accounts.size() >= 1) {
                showAccountView();
            }
            else {
                hasAccounts = false;
                showNoAccountView();
            }
        }
    }

    /**
     * Must run after setContentView, since every lookup here targets the layout just set.
     */
    private void bindViews() {
        typeLogoView = (ImageView) activity.findViewById(R.id.netease_mpay__login_chosen_type_logo);
        usernameView = (TextView) activity.findViewById(R.id.netease_mpay__login_chosen_username);
        listView = (ListView) activity.findViewById(R.id.netease_mpay__login_list);
        popupContainer = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_popup_list);
        // The "other account" entry gets its own listener that opens the login page even when
        // accounts exist.
        activity.findViewById(R.id.netease_mpay__login_with_other).setOnClickListener(new WithOtherClickListener(this));
        loginButton = (Button) activity.findViewById(R.id.netease_mpay__login_login);
        loginButton.setOnClickListener(new LoginClickListener());
        titleView = (TextView) activity.findViewById(R.id.netease_mpay__login_scancode_title);
    }

    private void showNoAccountView() {
        // Hides the account chooser and the "other account" entry, leaving only the login button,
        // which now opens the login page.
        popupContainer.setVisibility(View.GONE);
        loginButton.setText(R.string.netease_mpay__login_scancode_login_immediately);
        activity.findViewById(R.id.netease_mpay__login_with_other_line).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_with_other).setVisibility(View.GONE);
        titleView.setText(resources.getString(R.string.netease_mpay__login_scancode_no_account));
    }

    /**
     * Fills the title with the game and platform names from the launch parameters and shows the
     * current selection.
     */
    private void showAccountView() {
        activity.findViewById(R.id.netease_mpay__login_with_other_line).setVisibility(View.VISIBLE);
        popupContainer.setVisibility(View.VISIBLE);
        popupContainer.setOnClickListener(new ShowAccountListListener());
        accountList = accountStore.accounts().loadAccountList();
        String title = String.format(resources.getString(R.string.netease_mpay__login_scancode_title_game), launchParams.gameName, launchParams.platformName);
        titleView.setText(title);
        // Keeps an account already chosen, for example across a configuration change; otherwise
        // selects the account whose uid equals the stored last uid, and showAccount falls back to
        // the first account when none matches.
        if (null == selectedAccount) {
            selectedAccount = findAccountByName(accountList.lastUid);
        }
        showAccount(selectedAccount);
    }

    private class ShowAccountListListener extends ViewUtils.SafeClickListener {

        @Override
        public void onSafeClick(View view) {
           showAccountPopup();
        }
    }

    private void setTitleLogin() {
        super.setTitleText(resources.getString(R.string.netease_mpay__login_login));
    }

    @SuppressLint("InflateParams")
    private void showAccountPopup() {
        if (activity.isFinishing()) {
            return;
        }

        if (userListPopup == null || !userListPopup.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.netease_mpay__login_popup_user_list, null);
            // Popup width follows the chooser row so the dropdown lines up under it, 5 pixels
            // below.
            userListPopup = new PopupWindow(contentView, popupContainer.getWidth(), LayoutParams.WRAP_CONTENT);

            userListPopup.setFocusable(true);
            userListPopup.setOutsideTouchable(false);
            userListPopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.netease_mpay__edit_view));
            userListPopup.showAsDropDown(popupContainer, 0, 5);
        }

        // The list is rebound on each call, even when a popup was already showing, so it always
        // reflects the current accountList.
        listView = (ListView)userListPopup.getContentView().findViewById(R.id.netease_mpay__login_list);
        final AccountBinder binder = new AccountBinder(this);
        new ListWidgets.AutoLoadMoreHelper<>(activity, listView,
                accountList.accounts,
                R.layout.netease_mpay__login_scancode_dropdown_item,
                binder);

        listView.setOnItemClickListener(new AccountItemClickListener(this));
    }

    /**
     * Result code 3 tells the caller to go back to the game without a login.
     */
    private void finishToGame() {
        activity.setResult(3);
        activity.finish();
    }

    /**
     * Result code 1 with no data, the plain success result also used by showLoginSuccess.
     */
    final void finishLogin() {
        activity.setResult(1);
        activity.finish();
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // Only request codes used by loginWithAccount and the mobile follow-up screens are
        // handled; any other code is ignored.
        if (reqCode == 2
                || reqCode == 3
                || reqCode == 4
                || reqCode == 5
                || reqCode == 7
                || reqCode == 8
                || reqCode == 6){
            // Result 0 with data is a finished login; its extras are turned into a User and passed
            // to authCallback.
            if (resCode == 0) {
                if (null != data) {
                    String username = data.getStringExtra("0");
                    String uid = data.getStringExtra("1");
                    String sessionId = data.getStringExtra("2");
                    String urlBase = data.getStringExtra("3");
                    String ntesToken = data.getStringExtra("12");
                    String ntesSign = data.getStringExtra("13");
                    // Platform type falls back to 1 when the extra is missing.
                    int platformType = data.getIntExtra("5", 1);
                    if (null != authCallback) {
                        authCallback.onLoginSuccess(new User(username, uid, sessionId, platformType, urlBase, ntesToken, ntesSign));
                    }
                }
            }
            else if (resCode == 1) {
                if (null != authCallback) {
                    authCallback.onDialogFinish();
                }
            }
            else {
                if (null != data) {
                    showError(data.getStringExtra("11"));
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = activity.getResources();

        Intent intent = activity.getIntent();
        config = (MpayConfig)intent.getSerializableExtra("2");
        launchParams = LaunchParams.fromBundle(intent.getExtras());
        gameId = intent.getStringExtra("0");
        if (null != config) {
            // Screen orientation is applied only when a config was passed.
            ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        }

        userType = intent.getStringExtra("user_type");
        autoLogin = intent.getBooleanExtra("3", false);
        clientId = intent.getStringExtra("4");
        sessionTag = intent.getStringExtra("5");
        loginHelper = new OAuthLauncher(activity, config, gameId, clientId, sessionTag, autoLogin, userType);
        accountStore = new AccountStore(activity, gameId);
        sessionInfo = accountStore.loginInfo().loadLoginInfo();
        dialog = new DialogHelper(activity);

        // Runs after every field above is set, since loadContent reads the store, launch
        // parameters and resources.
        loadContent();
    }

    @Override
    public boolean onBackPressed() {
        finishToGame();
        return super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh && hasAccounts) {
            if (null != selectedAccount) {
                selectedAccount = findAccountByName(selectedAccount.uid);
            }
            if (null == selectedAccount) {
                showAccount(selectedAccount);
            }
            needRefresh = false;
        }
        // Re-shows a progress dialog that was wanted but not attached, e.g. one started while the
        // activity was paused.
        showProgressDialog();
    }

    /**
     * Fills one dropdown row: name, icon and the account type written as its number, e.g. type 7
     * writes "7", with the same name rules for types 5 and 4 as showAccount.
     */
    void showAccountItem(View convertView,
                                 AccountInfo accountInfo) {
        ImageView logoView = (ImageView) convertView
                .findViewById(R.id.netease_mpay__login_input_type_logo);
        TextView nameText = (TextView) convertView
                .findViewById(R.id.netease_mpay__login_username);
        TextView typeText = (TextView) convertView
                .findViewById(R.id.netease_mpay__login_type);

        nameText.setText(accountInfo.username);
        if (accountInfo.type == 1) {
            logoView.setImageResource(R.drawable.netease_mpay__login_urs_editable_icon);
            typeText.setText(String.valueOf(1));
        }
        else if (accountInfo.type == 2) {
            logoView.setImageResource(R.drawable.netease_mpay__login_guest_editable_icon);
            typeText.setText(String.valueOf(2));
        }
        else if (accountInfo.type == 3) {
            logoView.setImageResource(R.drawable.netease_mpay__login_weibo_editable_icon);
            typeText.setText(String.valueOf(3));
        }
        else if (accountInfo.type == 7) {
            logoView.setImageResource(R.drawable.netease_mpay__login_mobile_editable_icon);
            typeText.setText(String.valueOf(7));
        }
        else if (accountInfo.type == 9) {
            logoView.setImageResource(R.drawable.netease_mpay__login_weixin_editable_icon);
            typeText.setText(String.valueOf(9));
        }
        else if (accountInfo.type == 10) {
            logoView.setImageResource(R.drawable.netease_mpay__login_qq_editable_icon);
            typeText.setText(String.valueOf(10));
        }
        else if (accountInfo.type == 5) {
            nameText.setText(UsernameAccount.fromAccount(accountInfo).accountName);
            logoView.setImageResource(R.drawable.netease_mpay__login_google_editable_icon);
            typeText.setText(String.valueOf(5));
        }
        else if (accountInfo.type == 4) {
            EmailAccount account = EmailAccount.fromAccount(accountInfo);
            if (account.email != null && account.email.trim().length() > 0) {
                nameText.setText(account.email);
            }
            logoView.setImageResource(R.drawable.netease_mpay__login_facebook_editable_icon);
            typeText.setText(String.valueOf(4));
        }
    }

    /**
     * Builds a fresh helper for each confirm dialog; its two buttons go to PositiveListener and
     * NegativeListener, both bound to this screen.
     */
    public void showConfirmDialog(String message, String action, String cancel) {
        DialogHelper dialog = new DialogHelper(activity);
        dialog.showConfirm(message, action, new PositiveListener(this), cancel,
                new NegativeListener(this), true);
    }

    /**
     * Runs the scan-code login for one account: progress dialog on the main thread, server calls
     * in the background, then the outcome is shown from onLoginResult.
     */
    public class LoginTask extends AsyncTask<Void, Void, Boolean> {
        private AccountInfo account;
        private ServerApi serverApi;
        /**
         * Starts as success; each caught failure overwrites it, and handleError switches on the
         * final value.
         */
        private LoginErrorType errorType = LoginErrorType.LOGIN_SUCCESS;
        private String errorMessage;
        private ServerApi.SecurityGuideInfo securityInfo;
        private String authToken = null;
        private ArrayList<ServerApi.ServerAccount> mobileAccounts = null;
        /**
         * True when the account came from the saved list, which enables the extra mobile-account
         * checks in loginInBackground.
         */
        boolean fromAccountList = false;
        /**
         * Receives the result posted by LoginThread.
         */
        Handler handler = new LoginHandler(this);

        public LoginTask(AccountInfo info, boolean fromAccountList) {
            account = info;
            this.fromAccountList = fromAccountList;
            serverApi = new ServerApi(activity, gameId);
        }

        /**
         * Runs only completeLogin off the main thread and posts its boolean result under
         * "SCCANRESULT"; an API failure is routed to handleError and then posts false.
         */
        public class LoginThread extends Thread {
            private Handler handler = null;
            protected LoginThread(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                super.run();
                Boolean result = false;
                try {
                    result = completeLogin();
                }
                catch (ServerApi.ApiException loginException) {
                    errorMessage = loginException.getReason();
                    errorType = LoginErrorType.APICALL_EXCEPTION;
                    handleError();
                }

                Message msg = this.handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putBoolean("SCCANRESULT", result);
                msg.setData(bundle);
                this.handler.sendMessage(msg);
            }
        }

        private void showLoginSuccess() {
            String greeting = String.format(resources.getString(R.string.netease_mpay__login_scancode_login_success_welcome_back), launchParams.gameName, launchParams.platformName);
            new LoginWelcomeTask(activity, gameId, account.username, account.type, userType).showWithNames(account.displayName, account.avatarUrl, greeting);
            // Only when the account whose token had expired is the one just logged in does the
            // result carry the session login token, uid and account token under keys "0", "1" and
            // "2".
            if (null != pendingAccount && pendingAccount.uid.equals(selectedAccount.uid)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("0", sessionInfo.loginToken);
                bundle.putString("1", selectedAccount.uid);
                bundle.putString("2", selectedAccount.token);
                intent.putExtras(bundle);
                activity.setResult(1, intent);
            }
            else {
                activity.setResult(1);
            }
            activity.finish();
        }

        /**
         * Frozen numbers go to the unfreeze flow and locked ones to the unlock flow, both with
         * request code 4 so onActivityResult handles their result.
         */
        private void unfreezeMobile(final LoginErrorType errorType) {
            String accountId = AccountRecord2.fromAccount(selectedAccount).getMobile();
            if (errorType == LoginErrorType.MOBILE_FROZEN) {
                loginHelper.startUnfreezeMobile(accountId, userType, 4);
            }
            else {
                loginHelper.startUnlockMobile(accountId, userType, 4);
            }
        }

        private void submitSecurityCheck(boolean isNeedMsgCode, ServerApi.AccountCheckResult slaveCheckResult) {
            AccountRecord2 accountRec = AccountRecord2.fromAccount(selectedAccount);
            // Flags are sent as 1 or 0, e.g. a guide that needs an SMS code and a password but is
            // not skippable sends 1, 1, 0 and skippable 0.
            loginHelper.startSecurityCheck(accountRec.getMobile(), accountRec.getCountryCode(), isNeedMsgCode ? 1 : 0, slaveCheckResult.needSetPassword ? 1 : 0, slaveCheckResult.needSetEmail ? 1 : 0, slaveCheckResult.authToken, slaveCheckResult.skippable ? 1:0, userType, 4);
        }

        private void submitMobileRelated(boolean isNeedMsgCode, ServerApi.AccountCheckResult slaveCheckResult, ArrayList<ServerApi.ServerAccount> accounts) {
            AccountRecord2 accountRec = AccountRecord2.fromAccount(selectedAccount);
            loginHelper.startRelatedAccountLogin(accountRec.getMobile(), accountRec.getCountryCode(), isNeedMsgCode, slaveCheckResult, accounts, userType, 4);
        }

        /**
         * Forced steps use -1 for the required item and 0 for the others, and are never skippable;
         * e.g. a forced email sends 0, 0, -1.
         */
        private void submitForceSet(boolean isNeedSms, boolean isNeedSetPwd, boolean isNeedSetEmail, String authToken) {
            AccountRecord2 accountRec = AccountRecord2.fromAccount(selectedAccount);
            loginHelper.startSecurityCheck(accountRec.getMobile(), accountRec.getCountryCode(), isNeedSms ? -1 : 0, isNeedSetPwd ? -1 : 0, isNeedSetEmail ? -1 : 0, authToken, 0, userType, 4);
        }

        final void handleError() {
            // A missing message falls back to the invalid-token text; an empty message set by the
            // mobile checks is not replaced.
            if (errorMessage == null) {
                errorMessage = resources.getString(R.string.netease_mpay__login_scancode_token_invalid);
            }
            switch (errorType) {
                case SECURITY_GUIDE: {
                    // Mobile follow-up flows need a type 7 selected account and the data they use;
                    // any other case just shows the message.
                    if (selectedAccount.type == 7 && null != securityInfo) {
                        submitSecurityCheck(securityInfo.needSms(), new ServerApi.AccountCheckResult(securityInfo.needSetPassword(), securityInfo.needSetEmail(), authToken, securityInfo.isSkippable()));
                    }
                    else {
                        showError(errorMessage);
                    }
                }
                break;
                case MOBILE_RELATED_LOGIN: {
                    if (selectedAccount.type == 7 && null != mobileAccounts) {
                        if (securityInfo != null) {
                            submitMobileRelated(securityInfo.needSms(), new ServerApi.AccountCheckResult(securityInfo.needSetPassword(), securityInfo.needSetEmail(), authToken, securityInfo.isSkippable()), mobileAccounts);
                        }
                        else {
                            // Related accounts without guide data open the related-account flow
                            // with every check off and no auth token.
                            submitMobileRelated(false, new ServerApi.AccountCheckResult(false, false, null, false), mobileAccounts);
                        }
                    }
                    else {
                        showError(errorMessage);
                    }
                }
                break;
                case FORCE_SET_MAIL: {
                    if (selectedAccount.type == 7) {
                        submitForceSet(false, false, true, authToken);
                    }
                    else {
                        showError(errorMessage);
                    }
                }
                break;
                case FORCE_SET_PWD: {
                    if (selectedAccount.type == 7) {
                        submitForceSet(false, true, false, authToken);
                    }
                    else {
                        showError(errorMessage);
                    }
                }
                break;
                case FORCE_SMS: {
                    if (selectedAccount.type == 7) {
                        submitForceSet(true, false, false, authToken);
                    }
                    else {
                        showError(errorMessage);
                    }
                }
                break;
                case MOBILE_LOCK:
                case MOBILE_FROZEN: {
                    if (selectedAccount.type == 7) {
                        unfreezeMobile(errorType);
                    }
                    else {
                        showError(errorMessage);
                    }
                }
                break;
                // Expired device or token remembers the selected account, so a later successful
                // login can return its credentials, and asks for confirmation.
                case DEVICE_EXPIRED:
                case TOKEN_EXPIRED: {
                    pendingAccount = selectedAccount;
                    String action = resources.getString(R.string.netease_mpay__login_scancode_pay_noaccount_ok);
                    String cancel = resources.getString(R.string.netease_mpay__login_scancode_pay_noaccount_cancel);
                    showConfirmDialog(errorMessage, action, cancel);
                }
                break;
                case  APICALL_EXCEPTION: {
                    showError(errorMessage);
                }
                break;
                default: {
                    showError(errorMessage);
                }
                break;
            }
        }

        /**
         * Confirms the scanned code with the session login token and the account token; only after
         * that succeeds is the account saved and a sync started, and any API failure propagates to
         * the caller.
         */
        private boolean completeLogin() throws ServerApi.ApiException {
            serverApi.confirmScanLogin(launchParams.scanCode, sessionInfo.loginToken, account.token);
            // Saves a copy of the account with both trailing flags set to true, keeping the extra
            // data.
            AccountInfo info = new AccountInfo(account.username, account.uid, account.token, account.alias, account.loginTime, account.type, account.displayName, account.avatarUrl,
                    true, true);
            info.extraData = account.extraData;
            accountStore.accounts().saveAccount(info, userType, true);
            // The sync task is started and not awaited, so the result does not depend on it.
            SyncAccountTask syncTask = new SyncAccountTask(activity, gameId, account.token, sessionInfo.loginToken);
            syncTask.execute();
            return true;
        }

        @Override
        protected void onPreExecute() {
            // Marks the dialog as wanted before showing it, so onResume can retry if it cannot
            // attach now.
            progressShowing = true;
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return loginInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLoginResult(result);
        }

        /**
         * Reloads the session before any server call, since the mobile checks and completeLogin
         * use its login token and device data; only mobile accounts picked from the list get the
         * extra checks.
         */
        protected Boolean loginInBackground(Void... params) {
            try {
                sessionInfo = new UserInfoLoader(activity, gameId).loadUserInfo();

                if (fromAccountList) {
                    if (7 == account.type){// mobile account
                        ServerApi.LoginResponse serverInfo = serverApi.loginByToken(sessionInfo.loginToken, account.token, userType, true);
                        // 本地account用户名更新
                        AccountRecord2 accountRecord = AccountRecord2.fromAccount(selectedAccount);
                        accountRecord.username = serverInfo.user.username;
                        String oldAlias = accountRecord.getMobile();
                        // The number is replaced only when the server sends a non-empty number
                        // that is not the same one as stored.
                        if (!TextUtils.isEmpty(serverInfo.user.mobile)
                                && !AccountUtils.isSameMobile(oldAlias, serverInfo.user.mobile)) {
                            accountRecord.setMobile(serverInfo.user.mobile);
                        }
                        account = accountRecord;
                        // A security guide stops the login before confirmation; related accounts,
                        // when present, take priority and set the related-account error instead of
                        // the guide.
                        if (serverInfo.securityGuide.shouldShowGuide()) {
                            errorMessage = "";
                            errorType = LoginErrorType.SECURITY_GUIDE;
                            securityInfo = serverInfo.securityGuide;
                            mobileAccounts = serverInfo.relatedAccounts;
                            errorType = mobileAccounts != null && mobileAccounts.size() > 0 ? LoginErrorType.MOBILE_RELATED_LOGIN : LoginErrorType.SECURITY_GUIDE;
                            try {
                                // An auth token for the mobile follow-up flow is requested here;
                                // failing to get it turns the error into a plain API failure with
                                // the server's reason.
                                ServerApi.SlaveTokenInfo slaveTokenInfo = serverApi.requestAuthToken(sessionInfo.deviceId, sessionInfo.deviceKey, accountRecord.getMobileKey(), accountRecord.getMobile());
                                authToken = slaveTokenInfo.authToken;
                            }
                            catch (ServerApi.ApiException e) {
                                errorMessage = e.getReason();
                                errorType = LoginErrorType.APICALL_EXCEPTION;
                            }
                            return false;
                        }
                        else if (serverInfo.relatedAccounts.size() > 0) {
                            errorMessage = "";
                            errorType = LoginErrorType.MOBILE_RELATED_LOGIN;
                            mobileAccounts = serverInfo.relatedAccounts;
                            return false;
                        }
                        // Mobile accounts are verified with the server before the scan is
                        // confirmed; a failure raises one of the exceptions mapped below.
                        serverApi.checkAccount(account.uid, sessionInfo.loginToken, account.token, account.type, userType);
                    }
                }
                return completeLogin();
            }
            catch (ServerApi.SmsRequiredException e) {
                errorMessage = e.getReason();
                errorType = LoginErrorType.FORCE_SMS;
                return false;
            }
            catch (ServerApi.PasswordRequiredException e) {
                errorMessage = e.getReason();
                errorType = LoginErrorType.FORCE_SET_PWD;
                return false;
            }
            catch (ServerApi.MailRequiredException e) {
                // The message is not taken from this exception, so unless the auth-token request
                // fails, handleError shows its default text.
                errorType = LoginErrorType.FORCE_SET_MAIL;
                AccountRecord2 accountRecord = AccountRecord2.fromAccount(selectedAccount);
                try {
                    ServerApi.SlaveTokenInfo slaveTokenInfo = serverApi.requestAuthToken(sessionInfo.deviceId, sessionInfo.deviceKey, accountRecord.getMobileKey(), accountRecord.getMobile());
                    authToken = slaveTokenInfo.authToken;
                }
                catch (ServerApi.ApiException ee) {
                    errorMessage = ee.getReason();
                    errorType = LoginErrorType.APICALL_EXCEPTION;
                }
                return false;
            }
            catch (ServerApi.SessionExpiredException e) {
                errorMessage = e.getReason();
                errorType = LoginErrorType.DEVICE_EXPIRED;
                return false;
            }
            catch (ServerApi.TokenExpiredException e) {
                errorMessage = e.getReason();
                errorType = LoginErrorType.TOKEN_EXPIRED;
                return false;
            }
            catch (ServerApi.MobileFrozenException e) {
                errorMessage = e.getReason();
                errorType = LoginErrorType.MOBILE_FROZEN;
                return false;
            }
            catch (ServerApi.MobileLockException e) {
                errorMessage = e.getReason();
                errorType = LoginErrorType.MOBILE_LOCK;
                return false;
            }
            catch (ServerApi.VerifyRequiredException verifyException) {
                // Verification needs no error type; onLoginResult checks this flag first and opens
                // the web verification instead of handleError.
                ScanCodeLoginActivity.this.needVerify = true;
                ScanCodeLoginActivity.this.verifyToken = verifyException.getVerifyToken();
                return false;
            }
            catch (ServerApi.ApiException e) {
                errorMessage = e.getReason();
                errorType = LoginErrorType.APICALL_EXCEPTION;
                return false;
            }
        }

        /**
         * Always dismisses the progress dialog first; success finishes the screen, a pending
         * verification clears its flag and opens the web check, and every other failure goes to
         * handleError.
         */
        protected void onLoginResult(Boolean result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            if (result) {
                showLoginSuccess();
            }
            else {
                if (ScanCodeLoginActivity.this.needVerify) {
                    ScanCodeLoginActivity.this.needVerify = false;
                    LoginWebLinks linkRequest = new LoginWebLinks();
                    linkRequest.startSeniorVerifyWeb(activity, gameId, userType, ScanCodeLoginActivity.this.verifyToken, new SeniorVerifyCallback(this));
                    return;
                }
                handleError();
            }
        }
    }

    /**
     * Failure kinds from a login attempt, each handled by its own branch in handleError.
     */
    public enum LoginErrorType {
        FORCE_SMS,
        FORCE_SET_PWD,
        FORCE_SET_MAIL,
        SECURITY_GUIDE,
        DEVICE_EXPIRED,
        TOKEN_EXPIRED,
        MOBILE_RELATED_LOGIN,
        MOBILE_LOCK,
        MOBILE_FROZEN,
        APICALL_EXCEPTION,
        LOGIN_SUCCESS,
        UNKNOWN,
    }
}
