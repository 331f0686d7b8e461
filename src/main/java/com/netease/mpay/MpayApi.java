package com.netease.mpay;

import android.app.Activity;

/**
 * The game's entry to mpay. The game makes one for its activity and app id, calls init() once,
 * then login() whenever the player should log in; results come back on the AuthenticationCallback.
 */
public class MpayApi {
    public Activity activity;
    public String appId;
    public String gameId;
    public String userType;
    public MpayConfig config;
    public MpayConfig mpayConfig;
    public AuthenticationCallback authCallback;
    public AuthenticationCallback callback;

    /** A step run once the config is in place. */
    public interface Action {
        void onAction();
    }

    /** A step kept for later (e.g. a login after a dialog). */
    public interface PendingAction {
        void perform();
    }

    /** A result handler that also hears of a cancelled verification. */
    public interface CancelCallback {
        void onCancel();
    }

    public MpayApi(Activity activity, String appId, String userType, MpayConfig config) {
        this.activity = activity;
        this.appId = this.gameId = appId;
        this.userType = userType;
        this.config = this.mpayConfig = config != null ? config : new MpayConfig();
    }

    /** Resets the shared state for this game and starts fetching its config in the background. */
    public void init() {
        AuthenticationManager.getInstance().initialize(activity, appId);
        AuthenticationManager.getInstance().setCurrentActivity(activity);
        activity.runOnUiThread(new MpayApiInitRunnable(this));
    }

    void runInit() {
        ConfigLoader.getInstance(activity, appId).fetchConfigQuietly(activity, appId);
    }

    /** Opens the login panel; the outcome goes to the callback. */
    public void login(AuthenticationCallback callback) {
        this.authCallback = this.callback = callback;
        startLogin(null);
    }

    void startLogin(Integer requestCode) {
        AuthenticationManager.getInstance().setCurrentActivity(activity);
        AuthenticationManager.getInstance().login(activity, appId, config, userType, authCallback, false, requestCode);
    }

    /** Opens the page that binds the logged-in guest to a URS account; the outcome goes to the callback. */
    public void bindGuestUser(AuthenticationCallback callback) {
        this.authCallback = this.callback = callback;
        bindGuestUser();
    }

    void bindGuestUser() {
        AuthenticationManager.getInstance().setCurrentActivity(activity);
        AuthenticationManager.getInstance().bindAccount(activity, appId, config, userType, authCallback, false, null);
    }
}
