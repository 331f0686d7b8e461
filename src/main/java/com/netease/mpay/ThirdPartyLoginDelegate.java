/*
 * Runs a login screen on behalf of a background caller that is identified by a handle in the
 * launching intent. On create it reads the caller's callback, user name, user type and config from
 * the intent extras. It then starts either the weibo login screen or the URS registration screen
 * for a result. When that screen returns, it reports either a user built from the result extras or
 * a localized failure to the callback, then finishes with the returned result code. A missing
 * callback or user name, or an unknown login type, cancels at once.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import com.netease.mpay.storage.AccountStore;

public class ThirdPartyLoginDelegate extends BaseActivity {

    private String userName;
    private String userType;
    private MpayConfig config;
    /**
     * Looked up in the manager's backgroundCallbacks by the intent's handle. It is null when the
     * handle is absent or not registered, and onCreate then cancels.
     */
    private BackgroundAuthenticationCallback callback;
    private Resources resources;
    private String loginType;

    public ThirdPartyLoginDelegate(FragmentActivity activity, String loginType) {
        super(activity);
        this.loginType = loginType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = activity.getIntent();
        // The default of -1 marks an absent handle, so no lookup is done.
        long handle = intent.getLongExtra("0", -1);
        if (handle == -1) {
            callback = null;
        } else {
            callback = AuthenticationManager.getInstance().backgroundCallbacks.get(handle);
        }
        userName = intent.getStringExtra("1");
        // Both the callback and the user name are required. The config may be absent; it then
        // falls back to a new default MpayConfig.
        if (callback == null || userName == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }
        userType = intent.getStringExtra("user_type");
        config = (MpayConfig) intent.getSerializableExtra("2");
        if (config == null) {
            config = new MpayConfig();
        }
        resources = activity.getResources();

        // Must run last, after the fields above are set, because both launch methods read
        // userName, userType and config.
        dispatchLoginType(loginType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 match the startActivityForResult calls in launchWeiboLogin and
        // launchUrsRegist. Any other code only finishes with the given result code.
        if (requestCode == 1 || requestCode == 2) {
            // result code 0 with data carries the logged-in user
            if (resultCode != 0 || data == null) {
                if (requestCode == 1) {
                    if (callback != null)
                        callback.onLoginFail(resources.getString(com.netease.mpay.widget.R.string.netease_mpay__login_oauth_weibo_login_failed));
                } else if (requestCode == 2) {
                    if (callback != null)
                        callback.onLoginFail(resources.getString(com.netease.mpay.widget.R.string.netease_mpay__login_urs_regist_failed));
                }

                // The child screen's result code is passed through unchanged to this activity's
                // caller.
                activity.setResult(resultCode);
                activity.finish();
                return;
            }
            // The result extras use numeric string keys. Key 5, the login type, defaults to 1 when
            // absent.
            String userName = data.getStringExtra("0");
            String userId = data.getStringExtra("1");
            String accountName = data.getStringExtra("2");
            String token = data.getStringExtra("3");
            String nickName = data.getStringExtra("6");
            String sessionKey = data.getStringExtra("12");
            String sessionSecret = data.getStringExtra("13");
            int loginType = data.getIntExtra("5", 1);
            if (callback != null) {
                callback.onLoginSuccess(new UserExt(userName, userId, accountName, loginType, token, nickName, sessionKey, sessionSecret));
            }
            activity.setResult(resultCode);
            activity.finish();
            return;
        }
        activity.setResult(resultCode);
        activity.finish();
    }

    private void launchWeiboLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("0", userName);
        bundle.putString("user_type", userType);
        // The bundle keys differ between the two screens. The config goes under 1 here but under 2
        // for registration, where key 1 holds the session key instead.
        bundle.putSerializable("1", config);
        bundle.putBoolean("2",false);
        Intent intent = MpayActivity.getLaunchIntent(activity, "weibo_login", bundle,
                config == null ? null : config.mCustomActivityClass);
        activity.startActivityForResult(intent, 1);
    }

    private void launchUrsRegist() {
        // Expects a stored login info for this user name; its session key is forwarded to the
        // registration screen.
        AccountStore store = new AccountStore(activity, userName);
        String sessionKey = store.accounts().getLoginInfo().sessionKey;

        Bundle bundle = new Bundle();
        bundle.putString("0", userName);
        bundle.putString("user_type", userType);
        bundle.putString("1", sessionKey);
        bundle.putSerializable("2", config);
        bundle.putBoolean("3",false);
        Intent intent = MpayActivity.getLaunchIntent(activity, "urs_regist", bundle,
                config == null ? null : config.mCustomActivityClass);
        activity.startActivityForResult(intent, 2);

    }


    /**
     * Login type 1 launches weibo login and 2 launches URS registration. Null or any other value
     * cancels and finishes.
     */
    private void dispatchLoginType(String loginType) {
        if (loginType == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (loginType.equals("1")) {
            launchWeiboLogin();
        } else if (loginType.equals("2")) {
            launchUrsRegist();
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
