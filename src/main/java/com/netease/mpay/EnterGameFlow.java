/*
 * Runs the enter-game step for an app and routes the server's answer. enterGame either starts an
 * EnterGameTask at once or, when stored settings say a refresh is needed, first fetches config
 * through EnterGameLoginListener, which then starts the same task. The task result comes back
 * through EnterGameResultListener, possibly after a confirmation dialog, into handleEnterResult.
 * That method reports to authCallback directly or launches the login flow with a
 * LoginResultAdapter that holds the result.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.login3.EnterGameTask;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;

import java.util.ArrayList;

public class EnterGameFlow {

    public interface EnterGameCallback {
        void onResult(EnterGameActivity.LaunchParams result);
    }

    AuthenticationCallback authCallback;

    String appId;
    String userName;

    private MpayConfig config;
    private String loginChannel;
    private String loginSource;
    private boolean fromLogin;

    /**
     * Shared with EnterGameLoginListener so that both task launch paths report to the same
     * listener instance.
     */
    EnterGameTask.EnterGameCallback resultListener;

    Activity activity;

    public EnterGameFlow(Activity activity, String appId,
                         String userName, MpayConfig config,
                         String loginChannel, String loginSource,
                         boolean fromLogin,
                         AuthenticationCallback callback) {
        this.resultListener = new EnterGameResultListener(this);

        this.activity = activity;
        this.appId = appId;
        this.userName = userName;
        this.config = config;
        this.loginChannel = loginChannel;
        this.loginSource = loginSource;
        this.fromLogin = fromLogin;
        this.authCallback = callback;
    }


    /**
     * Resets the shared EnterGameManager session for all flows.
     */
    public static void clearSession() {
        EnterGameManager.getInstance().reset();
    }

    public static void startEnterGame(Activity activity, String appId, ArrayList<String> ops, EnterGameCallback callback) {

        // A missing or finishing activity stops here; otherwise the manager is prepared with the
        // ops and callback before it launches.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        EnterGameManager.getInstance().prepare(appId, callback, ops);

        EnterGameManager.getInstance().launch();
    }


    /**
     * A result with no account, or with an empty username, needs no login, so the op is reported
     * at once. Otherwise, if the stored current account is logged in with a token and the manager
     * is active for this app, a different username triggers onLogout and then the login flow,
     * while the same username reports onEnterGame and stops. In every other case the login flow is
     * launched for the result's account.
     */
    void handleEnterResult(ServerApi.EnterGameResult2 result) {

        if (result.account == null || TextUtils.isEmpty(result.account.username)) {
            authCallback.onEnterGame(result.op, result.signature);
        } else {

            AccountInfo currentAccount = new AccountStore(activity, appId).accounts().getCurrent(userName);

            if (currentAccount != null && !TextUtils.isEmpty(currentAccount.token) && currentAccount.loggedIn) {

                boolean needLogout = EnterGameManager.getInstance().isActive(appId) && !currentAccount.username.equals(result.account.username);

                if (needLogout) {
                    authCallback.onLogout(currentAccount.username);
                } else {
                    if (EnterGameManager.getInstance().isActive(appId)) {
                        authCallback.onEnterGame(result.op, result.signature);
                        return;
                    }
                }

            }

            Bundle args = LoginFlowActivity.buildArguments(appId, userName, config,
                    result.account.username, result.account.loginParam, result.account.loginType, loginChannel, loginSource,
                    fromLogin, new LoginResultAdapter(this, result));

            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "enter_game_login", args);
            activity.startActivity(intent);
        }

    }



    public void enterGame(EnterGameActivity.LaunchParams launchParams) {

        // With no refresh needed, config is fetched quietly alongside the task; when a refresh is
        // needed, the task waits for the config fetch to succeed.
        if (!new AccountStore(activity, appId).settings().get().needsRefresh) {

            ConfigLoader.getInstance(activity, appId).fetchConfigQuietly(activity, appId);

            new EnterGameTask(activity, appId, userName, launchParams.data, resultListener).execute(new Integer[]{});

        } else {

            ConfigLoader.getInstance(activity, appId).fetchConfig(activity, appId, true, new EnterGameLoginListener(this, launchParams));


        }

    }


}
