/*
 * Adapts LoginTask's result callback for the third-party login constructor. A result is repackaged
 * as a UserExt from the task's session device id and the auth fields, with the sixth field null.
 * Failure messages go to onLoginFail unchanged, and cancellation does nothing.
 */
package com.netease.mpay;

class ExternalLoginCallback implements LoginTask.LoginCallback {
    final LoginTask outer;
    final BackgroundAuthenticationCallback callback;

    ExternalLoginCallback(LoginTask outer, BackgroundAuthenticationCallback callback) {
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
