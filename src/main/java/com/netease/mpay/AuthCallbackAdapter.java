/*
 * Routes the outcomes of a login task for one stored account back into the login controller. Most
 * results reopen a particular screen on the controller: mobile login, locked, frozen or weibo
 * login. A server-info result completes the login instead. It reports a logout when the account
 * has changed, shows a welcome for the new user, passes the user to the controller's callback and
 * finishes the activity.
 */
package com.netease.mpay;

import java.util.ArrayList;
import com.netease.mpay.login.task.SimpleCallback;
import com.netease.mpay.model.AccountRecord2;

class AuthCallbackAdapter extends SimpleCallback {
        final LoginController2 panel;
        /**
         * The account the attempt was made for; only onRetry reads it, to look up its current
         * stored record by user id.
         */
        final AccountRecord2 account;

        AuthCallbackAdapter(LoginController2 panel, AccountRecord2 account) {
            this.panel = panel;
            this.account = account;
        }

        @Override
        public void showMessage(String msg) {
            panel.startMobileLocked(msg);
        }

        @Override
        public void onBindResult(String sessionKey, String message) {
            // The two boolean flags are the reverse of onLoginResult's, and no extra value is
            // passed in the last argument.
            panel.startMobileLoginWithOptions(sessionKey, message, true, false, null);
        }

        @Override
        public void onLoginResult(String sessionKey, String message, String demo) {
            panel.startMobileLoginWithOptions(sessionKey, message, false, true, demo);
        }

        @Override
        public void onServerInfo(String accountName, String userId, String username, String token, int extraType,
                                 String appTagPrefix, String sessionKey, String mobile) {
            // The logout for the previous account is sent before the success for the new one, so a
            // listener sees them in that order.
            if (panel.hasAccountChanged() && panel.callback != null) {
                panel.callback.onLogout(panel.currentAccount.accountName);
            }
            new LoginWelcomeTask(panel.activity, panel.appId, accountName, extraType, panel.userType)
                    .showWithUser(sessionKey, mobile);
            if (panel.callback != null) {
                panel.callback.onLoginSuccess(new User(userId, username,
                        token, extraType, appTagPrefix, sessionKey, mobile));
            }
            // Finishing comes after the callback, so the callback runs while the activity is still
            // open.
            panel.activity.finish();
        }

        @Override
        public void onAccountResult(String appTagPrefix, String accountName, boolean pwdProtected,
                                    ServerApi.AccountCheckResult bean) {
            panel.startMobileLoginWithFlag(appTagPrefix, accountName, pwdProtected, bean);
        }

        @Override
        public void onAccountListResult(String appTagPrefix, String mobile, boolean changeable,
                                        ServerApi.AccountCheckResult bean, ArrayList<ServerApi.ServerAccount> suggestions) {
            panel.startMobileLoginWithServers(mobile, appTagPrefix, suggestions, changeable, bean);
        }

        @Override
        public void showError(String error) {
            panel.startWeiboLogin(error);
        }

        @Override
        public void onPairAction(String accountName, String notifyMsg) {
            panel.startMobileLogin(panel.new MobileAccount(accountName, notifyMsg));
        }

        @Override
        public void onRetry(String msg) {
            // Re-reads the store rather than using the held record, so a session key saved since
            // the attempt began counts. With no record or no session key, the user is sent back to
            // mobile login with the message; otherwise only a toast with duration 2000 is shown.
            AccountRecord2 record = panel.accountManager.accounts().findRecord(account.getUserId());
            if (record == null || record.getSessionKey() == null) {
                panel.startMobileLogin(
                        panel.new MobileAccount(account.getAccountName(), msg));
            } else {
                panel.showToast(msg, 2000);
            }
        }

        @Override
        public void onNotify(String msg) {
            panel.startMobileFrozen(msg);
        }
    }
