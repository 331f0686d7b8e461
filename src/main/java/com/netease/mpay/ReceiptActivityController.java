/*
 * Drives the account-security screens (set password, set email, verify email and success) inside
 * one fragment container, and picks the first screen from the password and email statuses in the
 * launching intent. Each screen gets its arguments in a Bundle, together with a long key for its
 * listener in the static callbacks holder. Those listeners call back into this controller to move
 * to the next screen or to finish with a result code. Fragments are reused from a FragmentCache by
 * string key. Transactions requested after onSaveInstanceState are held in FragmentState and
 * replayed in onResume. initViews needs resources to be set first, which onCreate does, and it
 * runs again when the orientation changes.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.netease.mpay.security.SecuritySuccessFragment;
import com.netease.mpay.security.SetEmailFragment;
import com.netease.mpay.security.SetPasswordFragment;
import com.netease.mpay.security.VerifyEmailFragment;
import com.netease.mpay.login.task.LoginVerifyTask;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

public class ReceiptActivityController extends BaseActivity implements LoginVerifyTask.LoginVerifyCallback {

    static public final class SourceNames {
        /**
         * Maps the intent's actions string to the source label put into every screen's arguments
         * under "from": "login_set_security" gives "login", "manage_set_security" gives "manage",
         * "prepay_set_security" gives "prepay", and null or any other value gives "unknown".
         */
        static public final String toSourceName(String action) {
            String result = "unknown";
            if (action != null) {
                if (action.equals("login_set_security")) {
                    result = "login";
                } else if (action.equals("manage_set_security")) {
                    result = "manage";
                } else if (action.equals("prepay_set_security")) {
                    result = "prepay";
                }
            }
            return result;
        }
    }

    /**
     * Static registry shared by every controller instance. Each screen shown adds a listener here
     * and passes the returned key in its Bundle under "callback", and findCallback turns that key
     * back into the listener.
     */
    public static com.netease.mpay.widget.ResultHolder<ManageListener> callbacks = new com.netease.mpay.widget.ResultHolder<ManageListener>();

    /**
     * Per-controller UI state. resumed is true from onSaveInstanceState until the next onResume.
     * landscape holds the orientation flag used for the last layout. passwordDone records a
     * finished password step, and it is not reset by initViews.
     */
    class FragmentState {
        boolean resumed = false;
        boolean landscape = false;
        boolean passwordDone = false;

        boolean pending = false;
        PendingTransaction pendingTransaction;

        private class PendingTransaction {
            BaseFragment fragment;
            String tag;
            boolean addToBackStack;

            public PendingTransaction(BaseFragment fragment, String tag, boolean addToBackStack) {
                this.fragment = fragment;
                this.tag = tag;
                this.addToBackStack = addToBackStack;
            }
        }

        /**
         * Only one transaction is held, so a second request before onResume replaces the first.
         */
        public void setPending(BaseFragment fragment, String tag, boolean addToBackStack) {
            pending = true;
            pendingTransaction = new PendingTransaction(fragment, tag, addToBackStack);
        }

        public void clearPending() {
            pending = false;
            pendingTransaction = null;
        }

    }

    FragmentState state = new FragmentState();

    com.netease.mpay.widget.FragmentCache fragmentCache;

    private Resources resources;

    private int containerId;

    /**
     * Field initializers run after the BaseActivity constructor returns, so activity is already
     * set when this is evaluated.
     */
    FragmentManager fragmentManager = activity.getSupportFragmentManager();

    String actions;

    MpayConfig config;

    String gameId;
    String userType;
    private String ursSsn;
    private int passwordStatus;
    private int emailStatus;
    String email;
    boolean fromApi;

    BaseFragment currentFragment;

    private DialogHelper messageDialog;

    private AccountStore accountStore;

    public ReceiptActivityController(FragmentActivity activity) {
        super(activity);
    }

    private void initViews() {
        fragmentCache = new com.netease.mpay.widget.FragmentCache();

        // onConfigurationChanged compares this value against the current resource to decide
        // whether to rebuild.
        state.landscape = resources.getBoolean(R.bool.netease_mpay__config_landscape);
        activity.setContentView(R.layout.netease_mpay__login_set_security);
        containerId = R.id.netease_mpay__login_set_security_fragment;

        messageDialog = new DialogHelper(activity);

        Intent intent = activity.getIntent();

        actions = intent.getStringExtra("actions");

        config = (MpayConfig) intent.getSerializableExtra("mpay_config");
        if (config != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, config.mScreenOrientation);
        }

        gameId = intent.getStringExtra("game_id");
        userType = intent.getStringExtra("user_type");
        ursSsn = intent.getStringExtra("urs_ssn");
        // Missing status extras default to 0, which navigateSecurityFlow treats as a step that is
        // not required.
        passwordStatus = intent.getIntExtra("pwd_status", 0);
        emailStatus = intent.getIntExtra("email_status", 0);
        email = intent.getStringExtra("email");
        fromApi = intent.getBooleanExtra("from_api", false);

        accountStore = new AccountStore(activity, gameId);

        // pop掉所有back stack
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Any non-zero status, including -1, counts as a required step; finishAfterSecurity checks
        // for -1 separately.
        boolean flowPassword = passwordStatus != 0;
        boolean flowEmail = emailStatus != 0;

        navigateSecurityFlow(flowPassword, flowEmail);

    }

    /**
     * Picks the first screen. Both flags go through handleSetPassword (password, then email).
     * Password alone goes through handleSetEmail (password, then success). Email alone opens
     * SetEmail with passwordSet false. If neither flag is set, no screen is shown.
     */
    private void navigateSecurityFlow(boolean flowPassword, boolean flowEmail) {
        if (flowPassword && flowEmail) {
            handleSetPassword();
        } else if (flowPassword) {
            handleSetEmail();
        } else if (flowEmail) {
            showSetEmailFragment(email, false);
        }
    }

    /**
     * Used when only the password step is required. If passwordDone is already true, for example
     * after a rotation rebuild, the password-only success screen is shown. Otherwise the password
     * screen is shown with SetPasswordSkipListener.
     */
    private void handleSetEmail() {
        if (state.passwordDone) {
            showPasswordOnlySuccess();
        } else {
            showSetPasswordFragment(new SetPasswordSkipListener(this));
        }
    }

    /**
     * Used when both steps are required. A finished password step goes straight to SetEmail with
     * passwordSet true; otherwise the password screen is shown with SetPasswordListener.
     */
    private void handleSetPassword() {
        if (state.passwordDone) {
            showSetEmailFragment(email, true);
        } else {
            showSetPasswordFragment(new SetPasswordListener(this));
        }
    }

    private void showSetPasswordFragment(SetPasswordFragment.PasswordCallback callback) {
        // A cached fragment is reused under the key "SetPassowrd" and only gets new arguments.
        currentFragment = fragmentCache.get("SetPassowrd");
        if (currentFragment == null) {
            currentFragment = new SetPasswordFragment();
            fragmentCache.put("SetPassowrd", currentFragment);
        }

        // Each call registers the listener again and gets a new key; the Bundle carries only this
        // key and never the listener object.
        long listenerKey = callbacks.add(callback);

        Bundle bundle = new Bundle();
        bundle.putString("game_id", gameId);
        bundle.putString("UserType", userType);
        bundle.putString("urs_ssn", ursSsn);
        bundle.putLong("callback", listenerKey);
        bundle.putInt("verify_status", passwordStatus);
        bundle.putBoolean("need_verify_email", emailStatus != 0 ? true : false);
        bundle.putString("from", SourceNames.toSourceName(actions));

        currentFragment.setArguments(bundle);
        // With forwarding false the existing back stack is kept, and because there is no tag this
        // screen is not added to it.
        showFragment(currentFragment, null, false);
    }

    void showSetEmailFragment(String mail, boolean passwordSet) {
        currentFragment = fragmentCache.get("SetEmail");
        if (currentFragment == null) {
            currentFragment = new SetEmailFragment();
            fragmentCache.put("SetEmail", currentFragment);
        }

        // passwordSet is stored in the listener so later screens know whether the password step
        // came first.
        long listenerKey = callbacks.add(new SetEmailListener(this, passwordSet));

        Bundle bundle = new Bundle();
        bundle.putString("game_id", gameId);
        bundle.putString("UserType", userType);
        bundle.putLong("callback", listenerKey);
        bundle.putString("urs_ssn", ursSsn);
        bundle.putInt("verify_status", emailStatus);
        bundle.putBoolean("need_set_passwd", passwordStatus != 0);
        bundle.putString("email", mail);
        bundle.putString("from", SourceNames.toSourceName(actions));

        currentFragment.setArguments(bundle);
        // forwarding true clears the whole back stack before the replace, so SetEmail becomes the
        // base screen.
        showFragment(currentFragment, null, true);
    }

    /**
     * The caller's flags go into the Bundle as "email_inactive" and "email_complete".
     */
    void showVerifyEmailFragment(String email, boolean emailInactive, boolean needsLongCheck, boolean passwordSet) {
        currentFragment = fragmentCache.get("VerifyEmail");
        if (currentFragment == null) {
            currentFragment = new VerifyEmailFragment();
            fragmentCache.put("VerifyEmail", currentFragment);
        }

        long listenerKey = callbacks.add(new VerifyEmailListener(this, passwordSet));

        Bundle bundle = new Bundle();
        bundle.putString("game_id", gameId);
        bundle.putString("UserType", userType);
        bundle.putLong("callback", listenerKey);
        bundle.putString("urs_ssn", ursSsn);
        bundle.putInt("verify_status", emailStatus);
        bundle.putString("email", email);
        bundle.putBoolean("email_inactive", emailInactive);
        bundle.putBoolean("email_complete", needsLongCheck);
        bundle.putString("from", SourceNames.toSourceName(actions));

        currentFragment.setArguments(bundle);
        // Only this screen is added to the back stack, under the "VerifyEmail" tag, so popping it
        // returns to the SetEmail screen below. VerifyEmailListener.onSuccess depends on that pop.
        showFragment(currentFragment, "VerifyEmail", true);
    }

    /**
     * The two flags tell the success screen which steps were completed. For example,
     * showPasswordOnlySuccess passes true, false and no email, and showSecurityFragment always
     * passes true for the email step.
     */
    private void showSecurityOkFragment(boolean afterPasswordSet, boolean afterEmailSet, String email, boolean hasEmailVerified) {

        currentFragment = fragmentCache.get("SetSecurityOk");
        if (currentFragment == null) {
            currentFragment = new SecuritySuccessFragment();
            fragmentCache.put("SetSecurityOk", currentFragment);
        }

        long listenerKey = callbacks.add(new SecurityOkListener(this));

        Bundle bundle = new Bundle();
        bundle.putLong("callback", listenerKey);
        bundle.putString("UserType", userType);
        bundle.putBoolean("set_passwd_ok", afterPasswordSet);
        bundle.putBoolean("set_email_ok", afterEmailSet);
        bundle.putString("email", email);
        bundle.putBoolean("complete_email", hasEmailVerified);
        bundle.putString("from", SourceNames.toSourceName(actions));
        currentFragment.setArguments(bundle);
        showFragment(currentFragment, null, true);
    }

    void showSecurityFragment(boolean afterPasswordSet, String email, boolean hasEmailVerified) {
        showSecurityOkFragment(afterPasswordSet, true, email, hasEmailVerified);
    }

    final void showPasswordOnlySuccess() {
        showSecurityOkFragment(true, false, null, false);
    }

    private void showFragment(BaseFragment fragment, String backTag, boolean forwarding) {

        // after onSaveInstanceState the transaction is deferred until onResume
        if (state != null && state.resumed) {
            // Once state has been saved, a commit on the support FragmentManager would throw
            // IllegalStateException. The forwarding flag is stored in the field named
            // addToBackStack and comes back as forwarding when onResume replays it.
            state.setPending(fragment, backTag, forwarding);
        } else {

            // Popping with POP_BACK_STACK_INCLUSIVE removes every entry, so the new screen starts
            // with an empty history.
            if (forwarding) {
                if (fragmentManager != null)
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(containerId, fragment);
            // Only a non-empty tag adds the transaction to the back stack, and in this class only
            // VerifyEmail passes one.
            if (!TextUtils.isEmpty(backTag))
                transaction.addToBackStack(backTag);
            transaction.commit();
        }
    }

    void showToast(String message) {
        messageDialog.showMessage(message);
    }

    final void finishAsCancelled() {
        // Finishes with result code 3 and no isFinishing check, the same as onCancel.
        activity.setResult(3);
        activity.finish();
    }

    /**
     * Opens the recharge flow in MpayActivity with request code 3. It passes the game id, the user
     * type, the source "manage" and the config.
     */
    final void launchRecharge() {
        Bundle bundle = new Bundle();
        bundle.putString("0", gameId);
        bundle.putString("user_type", userType);
        bundle.putString("3", "manage");
        bundle.putSerializable("1", config);
        Intent intent = MpayActivity.getLaunchIntent(activity, "recharge", bundle);
        activity.startActivityForResult(intent, 3);
    }

    final void finishWithCancelResult() {
        // The isFinishing guard makes a second finish request after the first one do nothing; this
        // holds for every guarded finish method below.
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(1);
            activity.finish();
        }
    }

    /**
     * Finishes with result code 6 and puts the given id in the extras under "10".
     */
    final void finishWithUserResult(String bindingId) {
        if (activity != null && !activity.isFinishing()) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();

            bundle.putString("10", bindingId);
            data.putExtras(bundle);
            activity.setResult(6, data);
            activity.finish();
        }
    }

    /**
     * Finishes with result code 9 and puts the given value in the extras under "10".
     */
    final void finishWithSetResult(String url) {
        if (activity != null && !activity.isFinishing()) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();

            bundle.putString("10", url);
            data.putExtras(bundle);
            activity.setResult(9, data);
            activity.finish();
        }
    }

    /**
     * Only the login flow goes through finishAfterSecurity and returns account data. Manage and
     * prepay finish without setting a result here, and any other actions value leaves the activity
     * open.
     */
    final void onSecurityDone() {
        if (activity != null && !activity.isFinishing()) {
            if ("login_set_security".equals(actions)) {
                finishAfterSecurity();
            } else if ("manage_set_security".equals(actions)) {
                activity.finish();
            } else if ("prepay_set_security".equals(actions)) {
                activity.finish();
            }
        }
    }

    /**
     * Returns the account result only for the login flow when neither status is -1; otherwise it
     * finishes with result 1. For example, login_set_security with pwd_status 1 and email_status 0
     * leads to finishWithAccountResult.
     */
    final void finishAfterSecurity() {
        if (activity != null && !activity.isFinishing()) {
            if ("login_set_security".equals(actions)
                    && (-1 != passwordStatus
                    && -1 != emailStatus)) {
                finishWithAccountResult();
            } else {
                activity.setResult(1);
                activity.finish();
            }
        }
    }

    /**
     * Reads the stored record for ursSsn. If no record is found, the result is still sent with
     * false flags and a null masked email, and the result code is 5 in both cases.
     */
    final void finishWithAccountResult() {
        if (activity != null && !activity.isFinishing()) {
            boolean hasPwd = false;
            boolean hasEmail = false;
            String maskedEmail = null;
            AccountRecord2 accountRecord = accountStore.accounts().find(ursSsn);
            if (accountRecord != null) {
                hasPwd = accountRecord.hasPassword();
                hasEmail = accountRecord.hasEmail();
                maskedEmail = accountRecord.getMaskedEmail();
            }
            Intent data = new Intent();
            Bundle result = new Bundle();

            result.putString("16", ursSsn);
            result.putBoolean("7", hasPwd);
            result.putBoolean("8", hasEmail);
            result.putString("9", maskedEmail);
            data.putExtras(result);
            activity.setResult(5, data);
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 8 with data from any child activity is passed straight on to this activity's
        // caller.
        if (resultCode == 8 && data != null) {
            activity.setResult(resultCode, data);
            activity.finish();
        } else {
            // Request 1 is the realname page opened by SecurityOkListener; when it returns,
            // LoginVerifyTask runs with this controller as its callback.
            if (requestCode == 1) {
                LoginVerifyTask task = new LoginVerifyTask(activity, gameId, userType, this);
                task.execute();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The flow is rebuilt only when the landscape resource value changes. initViews reads the
        // intent again and restarts the flow, and passwordDone is kept.
        if (state.landscape != resources.getBoolean(R.bool.netease_mpay__config_landscape)) {
            // close all the fragments and create again
            initViews();
        }
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set here before super.onCreate and before setContentView in initViews, so
        // the views are inflated with it.
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);

        super.onCreate(savedInstanceState);

        // resources must be assigned before initViews, which reads the landscape flag from it.
        resources = activity.getResources();
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until onResume, showFragment stores requests instead of committing them.
        state.resumed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the replay so that showFragment commits the request instead
        // of deferring it again.
        state.resumed = false;
        if (state.pending) {
            showFragment(state.pendingTransaction.fragment
                    , state.pendingTransaction.tag
                    , state.pendingTransaction.addToBackStack);
            state.clearPending();
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the current fragment reports isActive() as true, the back press is consumed and
        // nothing else happens.
        if (currentFragment != null && currentFragment.isActive())
            return true;

        return super.onBackPressed();
    }

    @Override
    public void onCancel() {
        activity.setResult(3);
        activity.finish();
    }

    /**
     * Looks up the listener registered under a key that callbacks.add returned.
     */
    public static ManageListener findCallback(long callback) {
        return callbacks == null ? null : callbacks.get(callback);
    }
}
