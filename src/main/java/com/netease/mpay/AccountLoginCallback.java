/*
 * Adapts LoginTask's result callback to a BackgroundAuthenticationCallback for account-name
 * logins. A result becomes a UserExt built from the task's session device id and the auth fields,
 * with the sixth field left null. A failure message is passed on unchanged, and cancellation is
 * ignored.
 */
package com.netease.mpay;

class AccountLoginCallback implements LoginTask.LoginCallback {
    final LoginTask outer;
    final BackgroundAuthenticationCallback callback;

    AccountLoginCallback(LoginTask outer, BackgroundAuthenticationCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onLoginCancelled() {
    }

    @Override
    public void onLoginResult(ServerApi.AuthResult authResult) {
        UserExt userExt = new UserExt(outer.session.deviceId, authResult.uid,
                authResult.token, authResult.accountType, authResult.displayName,
                null, authResult.extInfo, authResult.extData);
        callback.onLoginSuccess(userExt);
    }

    @Override
    public void onLoginFailed(String message) {
        callback.onLoginFail(message);
    }
}
