/*
 * Shows a welcome notice after sign-in, optionally with an avatar loaded off the UI thread.
 * Callers pick one entry point, showIfLogin, showWithUser or showWithNames, which decides from the
 * action string and the stored config whether to run the task, and first sets the custom name,
 * avatar URL or message. doInBackground loads the avatar when a URL is set, and onPostExecute
 * hands it to showWelcome, which builds the name, icon and text and shows them as a banner on the
 * current activity or as a floating popup. As an AsyncTask, each instance can be executed once.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.storage.cache.BitmapLoader;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.widget.AccountUtils;
import com.netease.mpay.widget.FloatingPopup;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.WelcomeBanner;

public class LoginWelcomeTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Application context taken from the given one; it also backs the floating popup when no
     * activity is current.
     */
    private Context appContext;
    private String appId;
    private String account;
    private int loginType;
    private String welcomeText;
    private String customName;
    private String avatarUrl;
    private String action;
    private AccountConfig loginConfig;

    public LoginWelcomeTask(Context context, String appId, String account, int loginType, String action) {
        appContext = context.getApplicationContext();
        this.appId = appId;
        this.account = account;
        this.loginType = loginType;
        this.action = action;
        // The config is read synchronously in the constructor; its showCustomProfile flag decides
        // whether a custom name and avatar are used.
        loginConfig = new AccountStore(appContext, appId).getConfigStore().read();
    }

    private boolean isLoginAction() {
        return action != null && action.equals("login");
    }

    private boolean isWebLogin() {
        return action != null && action.equals("webLogin");
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap avatar = null;
        // With no avatar URL this returns null, and showWelcome falls back to an icon chosen by
        // login type.
        if (PhoneUtils.isNotEmpty(avatarUrl)) {
            int logoSize = appContext.getResources().getDimensionPixelSize(R.dimen.netease_mpay__login_welcome_background_logo__size);
            // Loaded as a square whose sides equal the logo dimension resource.
            avatar = AccountUtils.toBitmap(BitmapLoader.instance.load(appContext, appId, avatarUrl,
                    logoSize, logoSize));
        }
        return avatar;
    }

    @Override
    protected void onPostExecute(Bitmap avatar) {
        showWelcome(avatar);
    }

    public void showIfLogin() {
        if (isLoginAction()) {
            execute();
        }
    }

    public void showWithUser(String customName, String avatarUrl) {
        if (isLoginAction()) {
            // With custom profiles off, the name and avatar passed in are dropped and the plain
            // login welcome runs.
            if(!loginConfig.showCustomProfile){
                showIfLogin();
            }else{
                this.customName = customName;
                this.avatarUrl = avatarUrl;
                execute();
            }
        }
    }

    public void showWithNames(String customName, String avatarUrl, String name) {
        // The message is stored before the config check; with custom profiles on, this path runs
        // for any action, unlike showWithUser, while with them off it shows only for the login
        // action.
        this.welcomeText = name;
        if(!loginConfig.showCustomProfile){
            showIfLogin();
        }else{
            this.customName = customName;
            this.avatarUrl = avatarUrl;
            execute();
        }
    }

    protected void showWelcome(Bitmap avatar) {
        String name;
        // A non-empty custom name wins; otherwise the name is derived from the account and login
        // type.
        if (PhoneUtils.isNotEmpty(customName)) {
            name = customName;
        } else {
            AccountInfo info = AccountInfo.of(account, loginType);
            name = PhoneUtils.getDisplayName(info, loginType);
        }
        Resources resources = appContext.getResources();
        Drawable icon;
        // A loaded avatar beats any type icon; each listed type value selects its own drawable,
        // and any other value falls back to the urs icon.
        if (avatar != null) {
            icon = new BitmapDrawable(resources, avatar);
        } else if (loginType == 2) {
            icon = resources.getDrawable(R.drawable.netease_mpay__login_guest_icon);
        } else if (loginType == 3) {
            icon = resources.getDrawable(R.drawable.netease_mpay__login_weibo_icon);
        } else if (loginType == 7) {
            icon = resources.getDrawable(R.drawable.netease_mpay__login_mobile_icon);
        } else if (loginType == 9) {
            icon = resources.getDrawable(R.drawable.netease_mpay__login_weixin_icon);
        } else if (loginType == 10) {
            icon = resources.getDrawable(R.drawable.netease_mpay__login_qq_icon);
        } else if (loginType == 5) {
            icon = resources.getDrawable(R.drawable.netease_mpay__login_google_icon);
        } else if (loginType == 4) {
            icon = resources.getDrawable(R.drawable.netease_mpay__login_facebook_icon);
        } else {
            icon = resources.getDrawable(R.drawable.netease_mpay__login_urs_icon);
        }
        // For a non-login action with a message, only webLogin prefixes the name (name followed by
        // the given message); other non-login actions keep the message unchanged. For the login
        // action, or a null message, the text becomes the name followed by the welcome-back
        // string, replacing any message given.
        if (!isLoginAction() && welcomeText != null) {
            if (isWebLogin() && welcomeText != null) {
                welcomeText = name + welcomeText;
            }
        } else
            welcomeText = name + resources.getString(R.string.netease_mpay__login_login_success_welcome_back);

        // With a current activity the banner attaches to it; otherwise a floating popup built on
        // the application context is used.
        Activity activity = AuthenticationManager.getInstance().getCurrentActivity();
        if (activity != null) {
            new WelcomeBanner(activity, icon, welcomeText).show();
        } else {
            FloatingPopup popup = new FloatingPopup(appContext);
            popup.setContent(new WelcomeBackPopup(appContext, icon, welcomeText));
            popup.show();
        }
    }

    // ---- center ----

    /** showWithUser with the name and avatar the server gave. */
    public void withServerInfo(String customName, String avatarUrl) {
        showWithUser(customName, avatarUrl);
    }
}
