/*
 * Process-wide singleton that opens the login and account-binding screens and keeps registries of
 * pending callbacks. Each launch first registers the caller's callback in a ResultHolder, then
 * passes the returned id in the intent bundle. Which screen opens depends on the stored account
 * list and the account config flags. It also holds the current activity weakly, keeps clientId,
 * channel and autoLogin for later flows, and throttles repeated requests from the same calling
 * method.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.netease.mpay.login2.DeviceSupport;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountConfig;
import com.netease.mpay.model.AccountList;
import com.netease.mpay.widget.DialogHelper;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ResultHolder;
import com.netease.mpay.widget.StatisticsReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AuthenticationManager {

	private static AuthenticationManager instance = null;
	/**
	 * Static and weak, so the manager never keeps an activity from being garbage collected.
	 * getCurrentActivity treats a cleared reference as no activity and returns null; it does the
	 * same when no activity was set or the activity is finishing.
	 */
	private static WeakReference<Activity> currentActivityRef;
	public ResultHolder<AuthenticationCallback> authCallbacks;
	public ResultHolder<BackgroundAuthenticationCallback> backgroundCallbacks;
	public ResultHolder<VerifyMobileCallback> verifyMobileCallbacks;
	public ResultHolder<LoginWebLinks.VerifyCallback> pendingCallbacks;
	/**
	 * Read by other classes in this package, such as EnterGameHandler, and copied into the login
	 * bundle under key "3".
	 */
	protected boolean autoLogin;
	protected String clientId;
	protected String channel;
    /**
     * Last accepted call time in elapsedRealtime milliseconds, keyed by the "class.method" name of
     * whatever called isRequestAllowed.
     */
    private final HashMap<String, Long> lastCallTimes;

	private AuthenticationManager()
    {
		authCallbacks = new ResultHolder<AuthenticationCallback>();
		backgroundCallbacks = new ResultHolder<BackgroundAuthenticationCallback>();
		verifyMobileCallbacks = new ResultHolder<VerifyMobileCallback>();
		pendingCallbacks = new ResultHolder<LoginWebLinks.VerifyCallback>();
		autoLogin = false;
        lastCallTimes = new HashMap<String, Long>();
	}

	public static AuthenticationManager getInstance() {
		if (instance != null) {
			return instance;
		} else {
			synchronized (AuthenticationManager.class) {
				if (instance == null) {
					instance = new AuthenticationManager();
				}
				return instance;
			}
		}
	}
	
	private void clearCallbacks(ResultHolder rh) {
		if (rh != null) {
			rh.clear();
		}
	}

    // class and method name of the caller of the method that calls this one
    private String getCallerMethodName()
    {
        String s = null;
        try {
            // Index 0 is this method and index 1 is its direct caller, so index 2 is the method
            // that called that caller. Any failure, such as a trace that is too short, leaves the
            // result null.
            StackTraceElement stackelem = (new Exception()).getStackTrace()[2];
            s = (new StringBuilder()).append(stackelem.getClassName()).append(".").append(stackelem.getMethodName()).toString();
        }
        catch (Exception e) {}

        return s;
    }

	public void setCurrentActivity(Activity activity) {
		currentActivityRef = new WeakReference<Activity>(activity);
	}

	/**
	 * Resets the app's cached config, reports a statistics event, and clears the auth, background
	 * and verify-mobile callback holders.
	 */
	public void initialize(Activity activity, String appName) {
		ConfigLoader.getInstance(activity, appName).reset();
		StatisticsReporter.getInstance(activity, AppConstants2.appKey).report(activity);
		clearCallbacks(authCallbacks);
		clearCallbacks(backgroundCallbacks);
		clearCallbacks(verifyMobileCallbacks);
	}

	public void launchActivity(Activity activity, String activityName,
			Bundle bundle, MpayConfig mpayConfig, boolean forceUiRefresh, Integer requestCode) {
		Intent intent = IntentFactory.create(activity, activityName, bundle, mpayConfig, forceUiRefresh);
		// With a request code, the caller's onActivityResult receives that code when the screen
		// finishes. Without one, no result is expected.
		if (requestCode != null) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}

	public void login(Activity activity, String appName,
			MpayConfig mpayConfig, String deviceType, 
			AuthenticationCallback callback, boolean forceUiRefresh,
			Integer requestCode) {		
		loginWithPrompt(activity, appName, mpayConfig, deviceType, false, callback, forceUiRefresh, requestCode);
	}

	public void loginWithPrompt(Activity activity, String appName, MpayConfig mpayConfig, String deviceType, boolean needPrompt, AuthenticationCallback callback, boolean forceUiRefresh, Integer requestCode) {
		
		long callbackId = authCallbacks.put(callback);
		String activityName;
		Bundle bundle = new Bundle();
		AccountStore store = new AccountStore(activity, appName);
		AccountList accountList = store.accounts().getAccountList();
		AccountConfig config = store.configs().getAccountConfig();
		// && binds tighter than ||. The "login" screen opens when verification is needed or when
		// at least one stored account exists; otherwise the login form opens directly. The two
		// screens use different key layouts: the callback id goes under "0" here and under "3"
		// below.
		if (ScreenNetworkUtils.needsVerification(activity, config) || accountList != null && accountList.accounts.size() >= 1) {
			activityName = "login";
			bundle.putString("1", appName);
			bundle.putString("user_type", deviceType);
			bundle.putLong("0", callbackId);
			bundle.putSerializable("2", mpayConfig);
			bundle.putBoolean("3", autoLogin);
			bundle.putString("4", clientId);
			bundle.putString("5", channel);
			bundle.putString("1", appName);
            bundle.putBoolean("8", needPrompt);
		} else { // open login activity directly.
			activityName = "urs_Login";
			bundle.putString("0", appName);
			bundle.putString("user_type", deviceType);
			bundle.putLong("3", callbackId); 
			bundle.putSerializable("1", mpayConfig); 
			bundle.putString("2", "1"); 
		}
		launchActivity(activity, activityName,
				bundle, mpayConfig, forceUiRefresh, requestCode);
	}

	public Activity getCurrentActivity() {
		Activity activity = null;
		if (currentActivityRef != null) {
			 activity = currentActivityRef.get();
			if (activity != null && !activity.isFinishing()) {
				return activity;
			} else {
				activity = null;
			}
		}
		return activity;
	}
	
	public void bindAccount(Activity activity, String appName, MpayConfig mpayConfig, String deviceType, AuthenticationCallback callback, boolean forceUiRefresh, Integer requestCode) {
		
		Bundle bundle = new Bundle();
		
		AccountStore store = new AccountStore(activity, appName);
		AccountConfig config = store.configs().getAccountConfig();

		// When the config allows no login at all, only a notice dialog is shown and no callback is
		// registered. The dialog's button then reports onDialogFinish to the callback.
		if (!ScreenNetworkUtils.needsAnyLogin(config)) {			
			DialogHelper dh = new DialogHelper(activity);
			dh.showConfirm(activity.getString(R.string.netease_mpay__login_bind_disabled),
					activity.getString(R.string.netease_mpay__mpay_confirm_sure), 
					new BindDisabledClickListener(this, callback));
			return;
		}
		
		long callbackId = authCallbacks.put(callback);
		// "bind_login" opens when neither the D flag nor the F flag is set, or when the device is
		// supported and the L flag is set. Otherwise "extra_bind_login" opens, with an extra int
		// under "2".
		if (!ScreenNetworkUtils.isDFlagSet(config) && !ScreenNetworkUtils.isFFlagSet(config)
			|| DeviceSupport.isSupported(activity) && ScreenNetworkUtils.isLFlagSet(config)) {
			bundle.putLong("3", callbackId);
			bundle.putString("0", appName);
			bundle.putString("user_type", deviceType);
			bundle.putSerializable("1", mpayConfig);
			launchActivity(activity, "bind_login", bundle, mpayConfig, forceUiRefresh, requestCode);
		} else {
			bundle.putLong("3", callbackId); 
			bundle.putString("0", appName);
			bundle.putString("user_type", deviceType);
			bundle.putInt("2", 1);
			bundle.putSerializable("1", mpayConfig);
			launchActivity(activity, "extra_bind_login", bundle, mpayConfig, forceUiRefresh, requestCode);
		}
	}

    // rejects a second call from the same caller within two seconds
    public boolean isRequestAllowed()
    {
        String callMethodName = getCallerMethodName();

        // A null name means the stack could not be read. Such calls skip both the time check and
        // AppManager.
        if (callMethodName == null) {
            return true;
        }

        Long lastCallTime = lastCallTimes.get(callMethodName);
        // Example: a call accepted at 10,000 ms is followed by a second at 11,500 ms; 1,500 <
        // 2,000, so it is rejected and the stored time is not updated. A third call at 12,100 ms
        // then passes.
        if (lastCallTime != null && SystemClock.elapsedRealtime() - lastCallTime < 2000)
        {
            return false;
        }

        // The time is recorded before AppManager is asked, so a call refused there still starts a
        // new two-second window.
        lastCallTimes.put(callMethodName, SystemClock.elapsedRealtime());
        return AppManager.getInstance().canRequest();
    }
}
