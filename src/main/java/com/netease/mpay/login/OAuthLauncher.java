package com.netease.mpay.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.AuthenticationManager;
import com.netease.mpay.LoginAction;
import com.netease.mpay.LoginController;
import com.netease.mpay.MpayActivity;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.MpayLoginActivity;
import com.netease.mpay.ServerApi;
import com.netease.mpay.User;
import com.netease.mpay.WeixinInstallChecker;
import com.netease.mpay.auth.AuthConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.EmailAccount;
import com.netease.mpay.model.UsernameAccount;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

/**
 * Starts a kept account's own login (URS, Weibo, mobile, Google, Facebook, Weixin, QQ, guest),
 * the login page, and the mobile account's follow-up screens (unfreeze, unlock, security set-up,
 * related accounts) for a page that is not the login panel. The screens get the same extras the
 * login panel gives them; their results come back to the activity under the request code given.
 */
public class OAuthLauncher {
    private final Activity activity;
    private final MpayConfig config;
    private final String gameId;
    private final String clientId;
    private final String sessionTag;
    private final boolean autoLogin;
    private final String userType;

    public OAuthLauncher(Activity activity, MpayConfig config, String gameId, String clientId, String sessionTag,
                         boolean autoLogin, String userType) {
        this.activity = activity;
        this.config = config;
        this.gameId = gameId;
        this.clientId = clientId;
        this.sessionTag = sessionTag;
        this.autoLogin = autoLogin;
        this.userType = userType;
    }

    /** The login page; its outcome goes to the callback (the request code only tags the launch). */
    public void openLoginPage(Activity activity, String gameId, MpayConfig config, AuthenticationCallback callback,
                              int requestCode) {
        AuthenticationManager.getInstance().login(activity, gameId, config, userType, callback, false, requestCode);
    }

    private Bundle baseExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("0", gameId);
        bundle.putString("user_type", userType);
        bundle.putSerializable("1", config);
        return bundle;
    }

    private void start(Class<?> host, String screen, Bundle extras, int requestCode) {
        Intent intent = host == MpayActivity.class ? MpayActivity.getLaunchIntent(activity, screen, extras)
                : MpayLoginActivity.getLaunchIntent(activity, screen, extras);
        activity.startActivityForResult(intent, requestCode);
    }

    private void startMobile(LoginAction action, int requestCode) {
        start(MpayLoginActivity.class, "mobile_login", LoginAction.toBundle(action), requestCode);
    }

    /** Weibo's web login. */
    public void loginWeibo(String gameId, int requestCode) {
        Bundle bundle = baseExtras();
        bundle.putString("0", gameId);
        bundle.putBoolean("2", true);
        start(MpayActivity.class, "weibo_login", bundle, requestCode);
    }

    /** The URS login page with the account's login name filled in. */
    public void loginUrs(String loginName, int requestCode) {
        Bundle bundle = baseExtras();
        bundle.putString("2", "0");
        bundle.putString("4", loginName);
        start(MpayLoginActivity.class, "urs_Login", bundle, requestCode);
    }

    /** The mobile login for the number. */
    public void loginMobile(String mobile, int requestCode) {
        startMobile(new LoginAction.MobileLoginAction(gameId, userType, config, mobile, true, null, null), requestCode);
    }

    public void loginGoogle(AccountInfo account, int requestCode) {
        Bundle bundle = accountExtras(account, UsernameAccount.fromAccount(account).username);
        start(MpayLoginActivity.class, "google_login", bundle, requestCode);
    }

    public void loginFacebook(AccountInfo account, int requestCode) {
        Bundle bundle = accountExtras(account, EmailAccount.fromAccount(account).email);
        start(MpayLoginActivity.class, "facebook_login", bundle, requestCode);
    }

    private Bundle accountExtras(AccountInfo account, String loginName) {
        Bundle bundle = new Bundle();
        bundle.putString("0", gameId);
        bundle.putString("11", userType);
        bundle.putSerializable("1", config);
        bundle.putString("7", loginName);
        bundle.putString("4", account.accountId);
        bundle.putString("5", account.name);
        return bundle;
    }

    /** A guest login on this device (with its confirmation); the outcome goes to the callback. */
    public void loginGuest(AuthenticationCallback callback) {
        new LoginController(activity, gameId, userType, new GuestCallback(activity, callback)).guestLogin();
    }

    /** Weixin's login; without Weixin a message says so. */
    public void loginWeixin(int requestCode) {
        if (!WeixinInstallChecker.isWeixinInstalled(activity)) {
            new DialogHelper(activity).showMessage(activity.getString(R.string.netease_mpay__login_oauth_weixin_not_installed));
            return;
        }
        start(MpayLoginActivity.class, "weixin_login", baseExtras(), requestCode);
    }

    /** QQ's login; without QQ a message says so. */
    public void loginQq(int requestCode) {
        if (!AuthConfig.isQqInstalled(activity)) {
            new DialogHelper(activity).showMessage(activity.getString(R.string.netease_mpay__login_oauth_qq_not_installed));
            return;
        }
        start(MpayLoginActivity.class, "qq_sso_login", baseExtras(), requestCode);
    }

    public void startUnfreezeMobile(String mobile, String userType, int requestCode) {
        startMobile(new LoginAction.MobileFrozenAction(gameId, userType, config, mobile, true, null,
                LoginAction.MobileFrozenAction.FrozenState.FROZEN), requestCode);
    }

    public void startUnlockMobile(String mobile, String userType, int requestCode) {
        startMobile(new LoginAction.MobileFrozenAction(gameId, userType, config, mobile, true, null,
                LoginAction.MobileFrozenAction.FrozenState.LOCKED), requestCode);
    }

    /**
     * The mobile account's security set-up. Each need is 1 (suggested), 0 (not needed) or -1
     * (required before the login may go on): required SMS opens the SMS check, another requirement
     * the forced set-up, else the suggested one.
     */
    public void startSecurityCheck(String mobile, String countryCode, int needSms, int needSetPassword, int needSetEmail,
                                   String authToken, int skippable, String userType, int requestCode) {
        if (needSms < 0) {
            startMobile(new LoginAction.ForceVerifySmsAction(gameId, userType, config, mobile, true, null), requestCode);
        } else if (needSetPassword < 0 || needSetEmail < 0) {
            startMobile(new LoginAction.ForceSetSecurityAction(gameId, userType, config, mobile, true, null, authToken,
                    needSetEmail == 0, needSetPassword == 0, null), requestCode);
        } else {
            startMobile(new LoginAction.GuideSetSecurityAction(gameId, userType, config, mobile, true, null, authToken,
                    skippable == 1, new ServerApi.AccountCheckResult(needSetPassword == 1, needSetEmail == 1, authToken,
                    skippable == 1)), requestCode);
        }
    }

    /** The choice among the accounts related to the mobile number. */
    public void startRelatedAccountLogin(String mobile, String countryCode, boolean needSms,
                                         ServerApi.AccountCheckResult checkResult, ArrayList<ServerApi.ServerAccount> accounts,
                                         String userType, int requestCode) {
        startMobile(new LoginAction.RelatedLoginAction(gameId, userType, config, mobile, true, null, null, accounts,
                needSms, checkResult), requestCode);
    }

    // The same logins under the names the enter-game login (LoginFlowActivity) calls them by.

    public void loginWithPassport(String loginName, int requestCode) {
        loginUrs(loginName, requestCode);
    }

    public void loginWithToken(String gameId, int requestCode) {
        loginWeibo(gameId, requestCode);
    }

    public void loginWithAccount(AccountInfo account, int requestCode) {
        loginFacebook(account, requestCode);
    }

    public void setSecurity(AccountInfo account, int requestCode) {
        loginGoogle(account, requestCode);
    }

    public void loginWithSms(String mobile, int requestCode) {
        loginMobile(mobile, requestCode);
    }

    /** False (nothing started) without Weixin. */
    public boolean loginWithWeixin(int requestCode) {
        if (!WeixinInstallChecker.isWeixinInstalled(activity)) {
            return false;
        }
        loginWeixin(requestCode);
        return true;
    }

    /** False (nothing started) without QQ. */
    public boolean loginWithQq(int requestCode) {
        if (!AuthConfig.isQqInstalled(activity)) {
            return false;
        }
        loginQq(requestCode);
        return true;
    }

    /** Hands a guest login's outcome on to the page's callback. */
    static class GuestCallback implements LoginController.LoginCallback {
        final Activity activity;
        final AuthenticationCallback callback;

        GuestCallback(Activity activity, AuthenticationCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onLoginSuccess(ServerApi.TokenResult result) {
            if (callback != null) {
                callback.onLoginSuccess(new User(result.userId, result.accountId, result.token, 2, result.username,
                        result.mobile, null));
            }
        }

        @Override
        public void onLoginError(String message) {
            new DialogHelper(activity).showMessage(message);
        }
    }
}
