/*
 * Bridges the login flow back to EnterGameFlow's authCallback for one enter-game result. Cancel
 * becomes onDialogFinish. Success re-reads the stored login info and current account, reports
 * onLoginSuccess, and reports onEnterGame only when the logged-in account matches the result's
 * account.
 */
package com.netease.mpay;

import android.text.TextUtils;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;

class LoginResultAdapter implements LoginFlowActivity.LoginResultHandler {

    final EnterGameFlow flow;
    final ServerApi.EnterGameResult2 result;


    LoginResultAdapter(EnterGameFlow flow, ServerApi.EnterGameResult2 result) {
        this.flow = flow;
        this.result = result;
    }


    @Override
    public void onCancelled() {
        if (flow.authCallback != null) {
            flow.authCallback.onDialogFinish();
        }
    }

    @Override
    public void onSucceeded() {
        if (flow.authCallback != null) {

            AccountStore store = new AccountStore(flow.activity, flow.appId);

            LoginInfo login = store.loginInfo().get();
            AccountInfo account = store.accounts().getCurrent(flow.userName);

            // Without stored login info, an account, a device id and a token, the success is
            // reported as a finished dialog instead.
            if (login != null && account != null && !TextUtils.isEmpty(login.deviceId) && !TextUtils.isEmpty(account.token)) {

                flow.authCallback.onLoginSuccess(new User(login.deviceId,
                        account.username, account.token, account.loginType, account.nickname,
                        account.openDeviceId, account.openDeviceToken));


                // Both username and login type must match; for example, the same username logged
                // in by another type gets onLoginSuccess but no onEnterGame.
                if (account.username.equals(result.account.username) && account.loginType == result.account.loginType) {
                    flow.authCallback.onEnterGame(result.op, result.signature);
                }


            } else {
                flow.authCallback.onDialogFinish();
            }
        }
    }
}
