/*
 * Receives the outcome of a LoginTask started for a stored account. Cancellation closes the dialog
 * flow. Success shows a welcome banner and reports a User built from the server reply. Failure
 * hands over to the relogin confirmation with the same store, account and login type.
 */
package com.netease.mpay;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;

class LoginCallback2 implements LoginTask.LoginCallback {

    final MpayApi api;
    final AccountStore accountStore;
    final AccountInfo accountInfo;
    final Integer loginType;
    final LoginInfo loginInfo;

    LoginCallback2(MpayApi api,
                   LoginInfo loginInfo,
                   AccountStore accountStore,
                   AccountInfo accountInfo,
                   Integer loginType) {
        this.api = api;
        this.loginInfo = loginInfo;
        this.accountStore = accountStore;
        this.accountInfo = accountInfo;
        this.loginType = loginType;
    }

    @Override
    public void onLoginCancelled() {
        // A cancelled login is reported only as a finished dialog, with no success or failure
        // callback.
        api.callback.onDialogFinish();
    }

    @Override
    public void onLoginResult(ServerApi.AuthResult result) {
        // The welcome banner is shown before the success callback, and it uses the display account
        // and login type from the server result rather than the requested login type.
        new LoginWelcomeTask(api.activity, api.gameId, result.displayAccount, result.loginType, api.userType).showWithUser(result.nickname, result.avatar);
        // The device id comes from loginInfo. Every other field comes from the server result (the stored-token form).
        User user = new User(loginInfo.deviceId, result.uid, result.accountName, result.token, result.nickname,
                result.sessionKey, result.sessionSecret);

        api.callback.onLoginSuccess(user);
    }

    @Override
    public void onLoginFailed(String gameMessage) {
        // The game message from the failure is passed on so the relogin prompt can show it.
        MpayApi.showReloginConfirm(api, accountStore, accountInfo, gameMessage, loginType);
    }
}
