/*
 * Bridges a login task to a refresh-user callback. A successful login result plus the stored
 * device id becomes a User for onSuccess, and a failure message goes to onFail. A cancelled login
 * instead reports onDialogFinish to the api's auth callback, not to the refresh callback.
 */
package com.netease.mpay;

import com.netease.mpay.model.LoginInfo;

class UserInfoRefreshCallback implements LoginTask.LoginCallback
{
    final MpayApi api;
    final LoginInfo userInfo;
    final RefreshAuthenticatedUserCallback callback;

    UserInfoRefreshCallback(MpayApi api, LoginInfo userInfo, RefreshAuthenticatedUserCallback callback)
    {
        this.api = api;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void onLoginCancelled()
    {
        api.authCallback.onDialogFinish();
    }

    @Override
    public void onLoginResult(ServerApi.AuthResult result)
    {
        User user = new User(userInfo.deviceId, result.uid, result.token, result.loginType, result.account, result.nickname, result.extra);
        callback.onSuccess(user);
    }

    @Override
    public void onLoginFailed(String message)
    {
        callback.onFail(message);
    }
}
