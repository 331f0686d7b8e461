/*
 * Drives an Android login flow inside a host FragmentActivity. onCreate reads a LoginAction from
 * the intent extras and then does one of three things: it launches the set-security activity,
 * shows a guide dialog, or calls showLoginStep, which picks the first screen from the action type.
 * Screens are swapped through showFragment and reused through fragmentCache. Child pages open with
 * startActivityForResult, and their results all pass through handleActivityResult. Fragment
 * commits are not allowed after state is saved, so the inner ActivityState keeps a paused flag and
 * one pending fragment, intent and result, all replayed in onResume. The flow ends in
 * finishWithUser, finishCancelled, finishRejected or openSecurityDialog.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.AccountRecord2;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.security.LoginSuccessFragment;
import com.netease.mpay.security.SecurityUrls;
import com.netease.mpay.login.task.LoginVerifyTask;
import com.netease.mpay.login.task.RecordRebindTask;
import com.netease.mpay.login.task.SimpleCallback;
import com.netease.mpay.login.ui.AccountFreezeFragment;
import com.netease.mpay.login.ui.MobileLoginFragment;
import com.netease.mpay.login.ui.MobileLoginFragment2;
import com.netease.mpay.login.ui.MobileRegisterFragment;
import com.netease.mpay.login.ui.RelatedMobileLoginFragment;
import com.netease.mpay.login.ui.SmsLoginFragment;
import com.netease.mpay.login.ui.SmsLoginGuideFragment;
import com.netease.mpay.login.ui.UrsPasswordLoginFragment;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.FragmentCache;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ResultHolder;

/**
 * Also acts as the LoginVerifyTask callback for results under request code 2, where a cancel sends
 * the user to the bind-account dialog.
 */
public class LoginFlowController extends BaseActivity implements LoginVerifyTask.LoginVerifyCallback {
    AccountStore dataManager;
    /**
     * Tag-keyed store of fragments reused across show* calls. showEnterMobile, showLoginStep and
     * the result-code-8 path replace it with a new empty cache, so a restarted flow never reuses
     * old instances.
     */
    FragmentCache fragmentCache;
    /**
     * Fragment now on screen. Every show* method sets it, and BackStackListener sets it again
     * after back navigation. Back presses, the active flag and activity results all consult it.
     */
    BaseFragment currentFragment;
    /**
     * Parsed launch action. When it is null, onCreate returns early; most later methods
     * dereference it without a check.
     */
    LoginAction loginParams;
    /**
     * One DialogHelper shared by the set-security guide and showMessage, created on first use.
     */
    private DialogHelper guideDialog;
    private Resources resources;
    /**
     * Field initializers run after super(activity), so this relies on the superclass constructor
     * having set activity.
     */
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    /**
     * Container that showFragment replaces into. It is 0 until showLoginStep assigns it, so
     * showLoginStep must run before any fragment is shown.
     */
    private int containerId;
    /**
     * Pause state plus the one-slot queues of deferred work; see ActivityState.
     */
    private ActivityState backStack;
    /**
     * Receives the outcome of the record rebind started after a forced set-security result
     * (request 1, result 5).
     */
    private SimpleCallback loginCallback = new StateAdapter(this);

    public LoginFlowController(FragmentActivity activity) {
        super(activity);
        // Registered once, so every back-stack change, including the pops done by showFragment and
        // showLoginStep, resyncs currentFragment.
        fragmentManager.addOnBackStackChangedListener(new BackStackListener(this));
        backStack = new ActivityState();
    }

    /**
     * Static, so it outlives any single controller; onDestroy clears it.
     */
    public static ResultHolder<ManageListener> loginResultHolder = new ResultHolder<ManageListener>();

    /**
     * Entry screen of the mobile flow. It starts a fresh cache and shows the fragment with
     * keepInCache and addToBackStack both true. The back stack is emptied, and the fragment is
     * stored under "EnterMobile", the tag BackStackListener falls back to when the stack is empty.
     */
    void showEnterMobile(MobileLoginFragment.LoginArgs args) {
        fragmentCache = new FragmentCache();
        AccountCallback accountCallback = new AccountCallback(this);

        currentFragment = new MobileLoginFragment(args, accountCallback);
        showFragment(currentFragment, "EnterMobile", true, true);
    }

    /**
     * Pattern shared by the show* methods below. The cached fragment for the tag is reused with
     * new args and a fresh callback bound, or a new one is created and cached. It is then pushed
     * on the back stack under the same tag, so back navigation returns to the previous screen.
     */
    void showMobileFrozen(AccountFreezeFragment.FreezeArgs args) {
        SessionCallback sessionCallback = new SessionCallback(this);

        currentFragment = fragmentCache.get("MobileFrozen");
        if (currentFragment == null) {
            currentFragment = new AccountFreezeFragment(args, sessionCallback);
            fragmentCache.put("MobileFrozen", currentFragment);
        } else {
            ((AccountFreezeFragment) currentFragment).bindArgs(args, sessionCallback);
        }
        showFragment(currentFragment, "MobileFrozen", false, false);
    }

    /**
     * The PasswordCallback is built with args as well as the controller, so a reused fragment gets
     * both rebound together.
     */
    void showMobileLogin(MobileLoginFragment2.LoginInfo args) {
        PasswordCallback passwordCallback = new PasswordCallback(this, args);

        currentFragment = fragmentCache.get("MobileLogin");
        if (currentFragment == null) {
            currentFragment = new MobileLoginFragment2(args, passwordCallback);
            fragmentCache.put("MobileLogin", currentFragment);
        } else {
            ((MobileLoginFragment2) currentFragment).setLoginData(args, passwordCallback);
        }
        showFragment(currentFragment, "MobileLogin", false, false);
    }

    void showMobileRegister(MobileRegisterFragment.RegisterInfo info) {
        BindCallback bindCallback = new BindCallback(this, info);

        currentFragment = fragmentCache.get("MobileRegister");
        if (currentFragment == null) {
            currentFragment = new MobileRegisterFragment(info, bindCallback);
            fragmentCache.put("MobileRegister", currentFragment);
        } else {
            ((MobileRegisterFragment) currentFragment).setRegisterData(info, bindCallback);
        }
        showFragment(currentFragment, "MobileRegister", false, false);
    }

    void showRelatedLogin(RelatedMobileLoginFragment.RelatedLoginArgs args) {

        RelatedAccountCallback relatedAccountCallback = new RelatedAccountCallback(this, args);
        // create fragment
        currentFragment = fragmentCache.get("RelatedLogin");
        if (currentFragment == null) {
            currentFragment = new RelatedMobileLoginFragment(args, relatedAccountCallback);
            fragmentCache.put("RelatedLogin", currentFragment);
        } else {
            ((RelatedMobileLoginFragment) currentFragment).setParams(args, relatedAccountCallback);
        }

        // addToBackStack true: showFragment first pops every entry, so this screen becomes the
        // only entry on the back stack.
        showFragment(currentFragment, "RelatedLogin", false, true);
    }

    void showRelatedPasswdLogin(UrsPasswordLoginFragment.UrsLoginArgs args) {

        AliasCallback aliasCallback = new AliasCallback(this);

        currentFragment = fragmentCache.get("RelatedPasswdLogin");
        if (currentFragment == null) {
            currentFragment = new UrsPasswordLoginFragment(args, aliasCallback);
            fragmentCache.put("RelatedPasswdLogin", currentFragment);
        } else {
            ((UrsPasswordLoginFragment) currentFragment).setParams(args, aliasCallback);
        }

        showFragment(currentFragment, "RelatedPasswdLogin", false, false);
    }

    void showSmsLogin(SmsLoginGuideFragment.GuideParams params) {
        VerifyCallback verifyCallback = new VerifyCallback(this, params);

        currentFragment = fragmentCache.get("SmsLogin");
        if (currentFragment == null) {
            currentFragment = new SmsLoginGuideFragment(params, verifyCallback);
            fragmentCache.put("SmsLogin", currentFragment);
        } else {
            ((SmsLoginGuideFragment) currentFragment).setParams(params, verifyCallback);
        }
        // Like showRelatedLogin, this resets the back stack so the SMS guide is its sole entry.
        showFragment(currentFragment, "SmsLogin", false, true);
    }

    void showGuideVerifySms(SmsLoginFragment.LoginParams params) {
        RealNameCallback realNameCallback = new RealNameCallback(this, params);

        currentFragment = fragmentCache.get("GuideVerifySms");
        if (currentFragment == null) {
            currentFragment = new SmsLoginFragment(params, realNameCallback);
            fragmentCache.put("GuideVerifySms", currentFragment);
        } else {
            ((SmsLoginFragment) currentFragment).setParams(params, realNameCallback);
        }
        // Also resets the back stack to just this screen.
        showFragment(currentFragment, "GuideVerifySms", false, true);
    }

    /**
     * Shows a confirm/cancel dialog rather than a fragment. Confirm opens the in-session
     * set-account page (request code 10, which ends in checkLoginAndFinish). Cancel finishes
     * through checkLoginAndFinish only when params.hasSecurity is set.
     */
    void showGuideSetSecurity(LoginSuccessFragment.LoginSuccessParams params) {
        // The address in params.email is masked by PhoneUtils.maskPhone before it is formatted
        // into the message.
        String msg = String.format(activity.getString(R.string.netease_mpay__login_mobile_guide_set_security), PhoneUtils.maskPhone(params.email));
        String cancelText = activity.getString(R.string.netease_mpay__bind_guide_cancel);
        DialogInterface.OnClickListener cancelListener = new SetSecurityClickListener(this, params);
        String confirmText = activity.getString(R.string.netease_mpay__login_do_set);
        DialogInterface.OnClickListener confirmListener = new SetAccountClickListener(this);

        if (guideDialog == null) {
            guideDialog = new DialogHelper(activity);
        }
        guideDialog.show(msg, confirmText, confirmListener, cancelText, cancelListener, false);
    }

    /**
     * Puts fragment into containerId. With keepInCache, the fragment is stored under tag and kept
     * off the back stack. Otherwise it is pushed on the back stack named by tag, which
     * BackStackListener uses to find it again. addToBackStack pushes nothing itself: it pops every
     * existing entry first. Example: showSmsLogin passes (false, true), so the stack is cleared
     * and then holds only "SmsLogin".
     */
    private void showFragment(BaseFragment fragment, String tag, boolean keepInCache, boolean addToBackStack) {
        // fragment transactions are deferred until the state is no longer saved
        if (backStack != null && backStack.paused) {
            // commit() after onSaveInstanceState throws IllegalStateException, so the call is
            // parked for onResume. A second parked call overwrites the first.
            backStack.savePendingFragment(fragment, tag, keepInCache, addToBackStack);
            return;
        }

        if (addToBackStack && fragmentManager != null) {
            // A null name with POP_BACK_STACK_INCLUSIVE removes every entry.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(containerId, fragment, tag);
        if (keepInCache) {
            fragmentCache.put(tag, fragment);
        } else {
            ft.addToBackStack(tag);
        }

        ft.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are not handled here. They are stored and processed in onResume, which Android
        // calls after onActivityResult; by then paused is false and fragment changes can commit.
        // Only the latest result is kept.
        backStack.saveActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // showLoginStep records landscape. When the resource value flips, the whole flow is
        // rebuilt from loginParams, and the cached fragments and back stack are discarded.
        if (backStack.landscape != resources.getBoolean(R.bool.netease_mpay__config_landscape)) {
            showLoginStep();
        }
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        if (currentFragment != null) {
            // Passes the flag on to the fragment on screen, whose isActive also decides back-press
            // handling.
            currentFragment.setActive(active);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set here, as in onPreCreate, before super.onCreate, so it is in place
        // before any view is inflated.
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);
        resources = activity.getResources();
        loginParams = LoginAction.fromBundle(activity.getIntent().getExtras());
        // When fromBundle yields null, onCreate stops here. No layout is set and dataManager stays
        // unset.
        if (null == loginParams) {
            return;
        }
        if (loginParams.config != null) {
            ScreenNetworkUtils.setScreenOrientation(activity, loginParams.config.mScreenOrientation);
        }
        // Per-userId storage, read during result handling for the current account and the login
        // info.
        dataManager = new AccountStore(activity, loginParams.userId);

        if (LoginAction.ActionType.FORCE_SET_SECURITY == loginParams.actionType) {
            // Forced security setup bypasses the fragment flow. Each flag becomes -1 when already
            // done and 0 otherwise; for example, passwordSet true and emailBound false give hasPwd
            // -1 and hasEmail 0. The result returns under request code 1.
            startSetSecurity(((LoginAction.ForceSetSecurityAction) loginParams).ursSsn,
                    ((LoginAction.ForceSetSecurityAction) loginParams).passwordSet ? -1 : 0,
                    ((LoginAction.ForceSetSecurityAction) loginParams).emailBound ? -1 : 0,
                    ((LoginAction.ForceSetSecurityAction) loginParams).securityCode);
            return;
        } else if (LoginAction.ActionType.GUIDE_SET_SECURITY == loginParams.actionType && !((LoginAction.GuideSetSecurityAction) loginParams).skippable) {
            showGuideSetSecurity(new LoginSuccessFragment.LoginSuccessParams(loginParams.userId, loginParams.userType, ((LoginAction.GuideSetSecurityAction) this.loginParams).ursSsn, loginParams.clientUsername, false, ((LoginAction.GuideSetSecurityAction) loginParams).securityFlags, true));
            return;
        }

        showLoginStep();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From now until onResume, showFragment, startSetSecurity and openWebLink queue their work
        // instead of running it.
        backStack.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        backStack.paused = false;
        // Replayed in the order result, fragment, intent. The result is handled with paused
        // already false, so any screen it shows commits directly; a queued fragment shown
        // afterwards then replaces that screen in the container.
        if (backStack.hasPendingResult && backStack.pendingResult != null) {
            this.handleActivityResult(backStack.pendingResult.requestCode, backStack.pendingResult.resultCode, backStack.pendingResult.data);
            backStack.clearActivityResult();
        }
        if (backStack.hasPendingFragment) {
            showFragment(backStack.pendingFragment.fragment, backStack.pendingFragment.tag, backStack.pendingFragment.keepInCache, backStack.pendingFragment.addToBackStack);
            backStack.clearPendingFragment();
        }
        if (backStack.hasPendingIntent) {
            activity.startActivityForResult(backStack.pendingIntent.intent, backStack.pendingIntent.requestCode);
            backStack.clearPendingIntent();
        }
    }

    @Override
    public void onDestroy() {
        if (loginResultHolder != null) {
            loginResultHolder.clear();
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // While the current fragment reports itself active, back presses are consumed and the flow
        // stays on screen.
        if (currentFragment != null && currentFragment.isActive()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCancel() {
        // LoginVerifyTask, started for request code 2 with this as callback, reports a cancel
        // here, and the user moves to the bind-account dialog.
        this.openSecurityDialog();
    }

    /**
     * Rebuilds the flow from scratch. It records the orientation for onConfigurationChanged, sets
     * the layout and container, and empties the cache and back stack. Then it shows the first
     * screen for the action type. FORCE_SET_SECURITY, any other type without a case, and a
     * non-skippable GUIDE_SET_SECURITY leave the container empty.
     */
    final void showLoginStep() {
        backStack.landscape = resources.getBoolean(R.bool.netease_mpay__config_landscape);
        activity.setContentView(R.layout.netease_mpay__login_mobile_login);
        containerId = R.id.netease_mpay__login_mobile_login_fragment;
        fragmentCache = new FragmentCache();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (loginParams.actionType) {
            case MOBILE_FROZEN:
                showMobileFrozen(new AccountFreezeFragment.FreezeArgs(loginParams.clientUsername, ((LoginAction.MobileFrozenAction) loginParams).state));
                break;
            case MOBILE_LOGIN:
                showEnterMobile(new MobileLoginFragment.LoginArgs(loginParams.userId, loginParams.clientUsername, ((LoginAction.MobileLoginAction) loginParams).mobileSsn, loginParams.callback));
                break;
            case RELATED_LOGIN:
                // forceSetup skips the related-login screen and goes straight to SMS verification,
                // passing the related accounts along.
                if (((LoginAction.RelatedLoginAction) loginParams).forceSetup) {
                    SmsLoginFragment.LoginParams params = new SmsLoginFragment.LoginParams(loginParams.userId, loginParams.userType, loginParams.clientUsername, loginParams.remember, ((LoginAction.RelatedLoginAction) loginParams).ursSsn, ((LoginAction.RelatedLoginAction) loginParams).securityFlags, ((LoginAction.RelatedLoginAction) loginParams).relatedAccounts);
                    showGuideVerifySms(params);
                    return;
                }
                showRelatedLogin(new RelatedMobileLoginFragment.RelatedLoginArgs(loginParams.userId, loginParams.userType, loginParams.clientUsername, ((LoginAction.RelatedLoginAction) loginParams).ursSsn, ((LoginAction.RelatedLoginAction) loginParams).securityFlags, ((LoginAction.RelatedLoginAction) loginParams).relatedAccounts));
                break;
            case FORCE_VERIFY_SMS:
                // The two forced SMS actions differ only in the last GuideParams flag: false here,
                // true for FORCE_LOGIN_SMS.
                showSmsLogin(new SmsLoginGuideFragment.GuideParams(loginParams.userId, loginParams.userType, loginParams.clientUsername, true, false));
                break;
            case FORCE_LOGIN_SMS:
                showSmsLogin(new SmsLoginGuideFragment.GuideParams(loginParams.userId, loginParams.userType, loginParams.clientUsername, true, true));
                break;
            case GUIDE_SET_SECURITY:
                if (((LoginAction.GuideSetSecurityAction) loginParams).skippable) {
                    // Same screen as forced related login, but with no related accounts.
                    SmsLoginFragment.LoginParams params = new SmsLoginFragment.LoginParams(loginParams.userId, loginParams.userType, loginParams.clientUsername, loginParams.remember, ((LoginAction.GuideSetSecurityAction) loginParams).ursSsn, ((LoginAction.GuideSetSecurityAction) loginParams).securityFlags, null);
                    showGuideVerifySms(params);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Ends the flow with a logged-in user. A welcome message is shown first. The user then goes to
     * the callback if there is one, otherwise into a result intent with result code 0. The bundle
     * keys match those handleActivityResult reads back from chained activities: "0" is the userId
     * and "5" the login type.
     */
    final void finishWithUser(String account, String userId, String userName, String loginToken, int loginType, String protoAccount, String productAccount) {
        new LoginWelcomeTask(activity, loginParams.userId, account, loginType, loginParams.userType).showWithUser(protoAccount, productAccount);

        if (loginParams.callback != null) {
            User loginUser = new User(userId, userName, loginToken, loginType, null, protoAccount, productAccount);
            loginParams.callback.onLoginSuccess(loginUser);
        } else {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("0", userId);
            bundle.putString("1", userName);
            bundle.putString("2", loginToken);
            bundle.putInt("5", loginType);
            bundle.putString("12", protoAccount);
            bundle.putString("13", productAccount);
            data.putExtras(bundle);

            activity.setResult(0, data);
        }
        activity.finish();
    }

    /**
     * Result code 1 marks a cancel; the callback, if present, hears only onDialogFinish.
     */
    final void finishCancelled() {
        if (loginParams.callback != null) {
            loginParams.callback.onDialogFinish();
        }
        activity.setResult(1);
        activity.finish();
    }

    /**
     * Hands off to the account-binding dialog. The activity finishes unless isPending reports work
     * still outstanding.
     */
    final void openSecurityDialog() {
        AuthenticationManager.getInstance().bindAccount(activity, loginParams.userId, loginParams.config, loginParams.userType, loginParams.callback, true, 4);
        finishIfNotPending();
    }

    /**
     * Same steps as finishCancelled, but with result code 2.
     */
    final void finishRejected() {
        if (loginParams.callback != null) {
            loginParams.callback.onDialogFinish();
        }
        activity.setResult(2);
        activity.finish();
    }

    private void finishIfNotPending() {
        if (!isPending()) {
            activity.finish();
        }
    }

    void showMessage(String msg) {
        if (guideDialog == null) {
            guideDialog = new DialogHelper(activity);
        }
        guideDialog.showMessage(msg);
    }

    /**
     * Called from onResume with the stored result. Result code 8 with data restarts at the entry
     * screen. Any other result first goes through the optional rebind for result 17, then to the
     * current fragment, and only if the fragment declines it, to the request-code table below.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 8 saves the current account's name and resets the cache and back stack. The entry
        // screen then reopens prefilled with the mobile from extra "10" and no mobile ssn.
        if (8 == resultCode && null != data) {
            AccountInfo info = dataManager.accounts().getCurrent(loginParams.userType);
            if (info != null) {
                dataManager.accounts().saveAccountName(info.userName, loginParams.userType);
            }

            fragmentCache = new FragmentCache();
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            showEnterMobile(new MobileLoginFragment.LoginArgs(loginParams.userId, data.getStringExtra("10"), null, loginParams.callback));
        } else {

            // Result 17 starts a rebind for the returned mobile and the error's user id but does
            // not return, so the result still reaches the fragment and the branches below.
            if (17 == resultCode && data != null) {
                String mobile = data.getStringExtra("10");
                ServerApi.ErrorDetail error = (ServerApi.ErrorDetail) data.getSerializableExtra("17");

                if (!TextUtils.isEmpty(mobile) && null != error) {
                    RecordRebindTask task = new RecordRebindTask(activity, loginParams.userId, loginParams.userType, new RecordRebindTask.Params(error.userId, mobile, false), new DefaultActionAdapter(this));
                    task.execute();
                }
            }

            // The fragment on screen gets first refusal; a true return means it consumed the
            // result.
            if (currentFragment != null && currentFragment.handleResult(requestCode, resultCode, data)) {
                return;
            }

            // 5 and 6 are the unfreeze and unlock pages from handleAction, and returning from
            // either opens the bind-account dialog. 2 is an in-session page and triggers a login
            // check that reports back to this controller.
            if (requestCode == 5 || requestCode == 6) {
                openSecurityDialog();
            } else if (requestCode == 2) {
                LoginVerifyTask task = new LoginVerifyTask(activity, loginParams.userId, loginParams.userType, this);
                task.execute();
            } else {
                // Request 1 comes from startSetSecurity. Under a forced set-security action,
                // result 5 rebinds the stored record for ursSsn, reporting to loginCallback.
                if (requestCode == 1 && 5 == resultCode && loginParams.actionType == LoginAction.ActionType.FORCE_SET_SECURITY) {
                    AccountRecord2 accountRecord = dataManager.accounts().getAccount(((LoginAction.ForceSetSecurityAction) loginParams).ursSsn);
                    RecordRebindTask task = new RecordRebindTask(activity, loginParams.userId, loginParams.userType, new RecordRebindTask.Params(accountRecord.getUserId(), loginParams.clientUsername, loginParams.remember), loginCallback);
                    task.execute();
                }

                // 10 is the in-session set-account page. 1, 3 and 9 come from startSetSecurity,
                // handleAction and openWebLink. 7, from the forgot-password page, matches no
                // branch and is left to the fragment.
                if (requestCode == 10) {
                    checkLoginAndFinish();
                } else if (requestCode == 1 || requestCode == 3 || requestCode == 4 || requestCode == 9) {
                    // Result 0 carries a user under the keys finishWithUser writes, and a missing
                    // type extra defaults to 7. Result 1 cancels, 3 opens the bind-account dialog,
                    // and 6 shows the frozen screen for the mobile in extra "10". Any other result
                    // leaves the flow open.
                    if (resultCode == 0 && data != null) {
                        String account = data.getStringExtra("6");
                        String userId = data.getStringExtra("0");
                        String token = data.getStringExtra("2");
                        String userName = data.getStringExtra("1");
                        String protoAccount = data.getStringExtra("12");
                        String productAccount = data.getStringExtra("13");
                        int type = data.getIntExtra("5", 7);
                        finishWithUser(account, userId, userName, token, type, protoAccount, productAccount);
                    } else if (resultCode == 1) {
                        finishCancelled();
                    } else if (resultCode == 3) {
                        openSecurityDialog();
                    } else if (resultCode == 6 && data != null) {
                        showMobileFrozen(new AccountFreezeFragment.FreezeArgs(data.getStringExtra("10"), LoginAction.MobileFrozenAction.FrozenState.FROZEN));
                    }
                }
            }
        }
    }

    /**
     * Finishes with the stored user only when login info exists and the current account has a
     * token and is marked logged in. Otherwise the flow closes, as cancelled, only for
     * GUIDE_SET_SECURITY, and stays open for every other action.
     */
    final void checkLoginAndFinish() {
        LoginInfo loginInfo = dataManager.loginInfo().getLoginInfo();
        AccountInfo info = dataManager.accounts().getCurrent(loginParams.userType);
        if (loginInfo == null || info == null || TextUtils.isEmpty(info.token) || !info.loggedIn) {
            if (loginParams.actionType.equals(LoginAction.ActionType.GUIDE_SET_SECURITY)) {
                finishCancelled();
            }
        } else {
            finishWithUser(info.account, loginInfo.userId, info.userName, info.token, info.loginType, info.customName, info.avatarUrl);
        }
    }

    /**
     * Opens a web page for each menu entry in a new activity. The request code chooses the
     * follow-up in handleActivityResult: 7 for forgot password; 3 for the agreements, security
     * center and change account; 5 for unfreeze; 6 for unlock; 2 for the in-session security
     * center and account change; 10 for in-session account setup. Unlike startSetSecurity and
     * openWebLink, these launches are not deferred while paused.
     */
    void handleAction(ManageListener.ManageEntry action) {
        String pageUrl;
        Intent intent = MpayActivity.getLaunchIntent(activity, "web_link", null);
        LoginInfo loginInfo = dataManager.loginInfo().getLoginInfo();
        // The security pages are built with this token, which is null when no login info is
        // stored.
        String token = null != loginInfo ? loginInfo.token : null;

        // In-session pages open by mobile number (clientUsername) instead of a URL.
        Intent sessionIntent = MpayActivity.getLaunchIntent(activity, "web_link", null);
        switch (action) {
            case URS_FORGET_PASSWD:
                pageUrl = "https://account.example/reg/reg_mob2_retake_pw.jsp";
                intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(loginParams.userId, loginParams.config, loginParams.userType, LoginWebPresenter2.PageTarget.OUTGOING, false).withUrl(pageUrl)));
                activity.startActivityForResult(intent, 7);
                break;
            case SERVICE_RULE: // 用户协议
                pageUrl = "http://safety.account.example/yd/agreement";
                intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(loginParams.userId, loginParams.config, loginParams.userType, LoginWebPresenter2.PageTarget.OUTGOING, false).withUrl(pageUrl)));
                activity.startActivityForResult(intent, 3);
                break;
            case PRIVACY_RULE: // 游戏的隐私协议
                pageUrl = "http://safety.account.example/yd/agreementGame";
                intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(loginParams.userId, loginParams.config, loginParams.userType, LoginWebPresenter2.PageTarget.OUTGOING, false).withUrl(pageUrl)));
                activity.startActivityForResult(intent, 3);
                break;
            case SECURITY_CENTER:
                pageUrl = SecurityUrls.buildAppEnterUrl(token, SecurityUrls.Page.OFFLINE_HOME_PAGE);
                intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(loginParams.userId, loginParams.config, loginParams.userType, LoginWebPresenter2.PageTarget.OUTGOING, true).withUrl(pageUrl)));
                activity.startActivityForResult(intent, 3);
                break;
            case CHANGE_ACCOUNT:
                pageUrl = SecurityUrls.buildAppEnterUrl(token, SecurityUrls.Page.OFFLINE_CHANGE_ACCOUNT);
                intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(loginParams.userId, loginParams.config, loginParams.userType, LoginWebPresenter2.PageTarget.OUTGOING, true).withUrl(pageUrl)));
                activity.startActivityForResult(intent, 3);
                break;
            case ACCOUNT_UN_FREEZE:
                pageUrl = SecurityUrls.buildAppEnterUrl(token, SecurityUrls.Page.OFFLINE_ACCOUNT_UNFREEZE);
                intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(loginParams.userId, loginParams.config, loginParams.userType, LoginWebPresenter2.PageTarget.OUTGOING, true).withUrl(pageUrl)));
                activity.startActivityForResult(intent, 5);
                break;
            case ACCOUNT_UN_LOCK:
                pageUrl = SecurityUrls.buildAppEnterUrl(token, SecurityUrls.Page.OFFLINE_ACCOUNT_UNLOCK);
                intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(loginParams.userId, loginParams.config, loginParams.userType, LoginWebPresenter2.PageTarget.OUTGOING, true).withUrl(pageUrl)));
                activity.startActivityForResult(intent, 6);
                break;
            case SECURITY_CENTER_IN_SESSION:
                sessionIntent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(loginParams.userId, loginParams.config, loginParams.userType, LoginWebPresenter2.PageTarget.MOBILE_SECURITY_CENTER, true).withMobile(loginParams.clientUsername)));
                activity.startActivityForResult(sessionIntent, 2);
                break;
            case CHANGE_ACCOUNT_IN_SESSION:
                sessionIntent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(loginParams.userId, loginParams.config, loginParams.userType, LoginWebPresenter2.PageTarget.MOBILE_CHANGE_ACCOUNT, true).withMobile(loginParams.clientUsername)));
                activity.startActivityForResult(sessionIntent, 2);
                break;
            case SET_ACCOUNT_IN_SESSION:
                sessionIntent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(loginParams.userId, loginParams.config, loginParams.userType, LoginWebPresenter2.PageTarget.MOBILE_SET_ACCOUNT, true).withMobile(loginParams.clientUsername)));
                activity.startActivityForResult(sessionIntent, 10);
                break;
            default:
                break;
        }
    }

    /**
     * hasPwd and hasEmail are the -1/0 flags built in onCreate. The launch is queued while paused
     * and started from onResume, and its result arrives under request code 1.
     */
    void startSetSecurity(String ursSsn, int hasPwd, int hasEmail, String email) {
        Bundle bundle = new Bundle();
        bundle.putString("actions", "login_set_security");
        bundle.putString("game_id", loginParams.userId);
        bundle.putString("user_type", loginParams.userType);
        bundle.putString("urs_ssn", ursSsn);
        bundle.putInt("pwd_status", hasPwd);
        bundle.putInt("email_status", hasEmail);
        bundle.putString("email", email);
        bundle.putSerializable("mpay_config", loginParams.config);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "set_security", bundle);
        if (backStack.paused) {
            backStack.savePendingIntent(intent, 1);
        } else {
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * token is passed as the page's mobile ssn. The result comes back under request code 9, where
     * a result carrying a user finishes the flow.
     */
    void openWebLink(String token, String url) {
        Intent intent = MpayActivity.getLaunchIntent(activity, "web_link", null);

        intent.putExtras(LoginWebPresenter2.toBundle(new LoginWebPresenter2.LoginWebParams(loginParams.userId, loginParams.config, loginParams.userType, LoginWebPresenter2.PageTarget.OUTGOING, true).withUrl(url).withMobileSsn(token)));
        if (backStack.paused) {
            backStack.savePendingIntent(intent, 9);
        } else {
            activity.startActivityForResult(intent, 9);
        }
    }

    /**
     * Holds the paused flag, the orientation seen by showLoginStep, and one slot each for a
     * deferred fragment change, activity launch and activity result. Each save overwrites its
     * slot, so only the latest deferred item of each kind survives. The has* flags mark which
     * slots onResume must replay.
     */
    private class ActivityState {
        PendingFragmentCall pendingFragment;
        PendingIntentCall pendingIntent;
        PendingResultData pendingResult;
        boolean paused = false;
        boolean landscape = false;
        boolean hasPendingResult = false;
        boolean hasPendingFragment = false;
        boolean hasPendingIntent = false;

        public void clearActivityResult() {
            hasPendingResult = false;
            pendingResult = null;
        }

        public void saveActivityResult(int requestCode, int resultCode, Intent data) {
            hasPendingResult = true;
            pendingResult = new PendingResultData(requestCode, resultCode, data);
        }

        public void savePendingIntent(Intent intent, Integer requestCode) {
            hasPendingIntent = true;
            pendingIntent = new PendingIntentCall(intent, requestCode);
        }

        public void savePendingFragment(BaseFragment fragment, String tag, boolean keepInCache, boolean addToBackStack) {
            hasPendingFragment = true;
            pendingFragment = new PendingFragmentCall(fragment, tag, keepInCache, addToBackStack);
        }

        public void clearPendingFragment() {
            hasPendingFragment = false;
            pendingFragment = null;
        }

        public void clearPendingIntent() {
            hasPendingIntent = false;
            pendingIntent = null;
        }

        private class PendingResultData {
            int requestCode;
            int resultCode;
            Intent data;

            public PendingResultData(int submitCode, int resultCode, Intent data) {
                this.requestCode = submitCode;
                this.resultCode = resultCode;
                this.data = data;
            }
        }

        private class PendingFragmentCall {
            BaseFragment fragment;
            String tag;
            boolean keepInCache;
            boolean addToBackStack;

            public PendingFragmentCall(BaseFragment fragment, String tag, boolean keepInCache, boolean addToBackStack) {
                this.fragment = fragment;
                this.tag = tag;
                this.keepInCache = keepInCache;
                this.addToBackStack = addToBackStack;
            }
        }

        private class PendingIntentCall {
            Intent intent;
            Integer requestCode;

            public PendingIntentCall(Intent intent, Integer requestCode) {
                this.intent = intent;
                this.requestCode = requestCode;
            }
        }
    }
}
