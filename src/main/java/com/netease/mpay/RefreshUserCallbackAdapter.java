/*
 * Adapts the login-task result handler to a refresh-user callback. Only onServerInfo counts as
 * success. Its device id, token, uid, type, nickname and two extra strings become a User, and the
 * account argument is dropped. Every other outcome becomes onFail.
 */
package com.netease.mpay;

import com.netease.mpay.login.task.ResultHandlerBase;
import com.netease.mpay.widget.R;

class RefreshUserCallbackAdapter extends ResultHandlerBase
{
    final MpayApi api;
    final RefreshAuthenticatedUserCallback callback;

    RefreshUserCallbackAdapter(MpayApi api, RefreshAuthenticatedUserCallback callback)
    {
        super();
        this.api = api;
        this.callback = callback;
    }

    /**
     * A fixed localized text replaces the incoming arguments here and in showError, onBindResult,
     * onLoginResult, onAccountResult and onNotify. Only onPairAction, onRetry and onCancel pass
     * their message through.
     */
    @Override
    public void showMessage(String message)
    {
        callback.onFail(api.activity.getString(R.string.netease_mpay__login_mobile_locked));
    }

    @Override
    public void onBindResult(String first, String second)
    {
        callback.onFail(api.activity.getString(R.string.netease_mpay__login_mobile_no_set_security));
    }

    @Override
    public void onLoginResult(String first, String second, String third)
    {
        callback.onFail(api.activity.getString(R.string.netease_mpay__login_mobile_no_set_security));
    }

    @Override
    public void onServerInfo(String account, String devId, String token, String uid, int type, String nickname, String extra, String other)
    {
        callback.onSuccess(new User(devId, token, uid, type, nickname, extra, other));
    }

    @Override
    public void onAccountResult(String first, String second, boolean flag, ServerApi.AccountCheckResult result)
    {
        callback.onFail(api.activity.getString(R.string.netease_mpay__login_mobile_no_set_security));
    }

    /**
     * Reports the frozen-account text, as opposed to the locked-account text that showMessage
     * uses.
     */
    @Override
    public void showError(String message)
    {
        callback.onFail(api.activity.getString(R.string.netease_mpay__login_mobile_frozen));
    }

    @Override
    public void onPairAction(String first, String message)
    {
        callback.onFail(message);
    }

    @Override
    public void onRetry(String message)
    {
        callback.onFail(message);
    }

    @Override
    public void onNotify(String message)
    {
        callback.onFail(api.activity.getString(R.string.netease_mpay__login_mobile_no_set_security));
    }

    @Override
    public void onCancel(String message)
    {
        callback.onFail(message);
    }
}
