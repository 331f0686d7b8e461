/*
 * Completes a LoginTask after the web verification step. The returned data is parsed according to
 * the task's resultType and passed through the same converter the direct reply would have used.
 * The result then goes to dispatchResult, so storing and callbacks match the normal path.
 */
package com.netease.mpay;

import com.netease.mpay.widget.R;

class UrlVerifyCallback2 implements LoginWebLinks.VerifyCallback {
    final LoginTask owner;

    UrlVerifyCallback2(LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        // Cancelling the web step calls onLoginCancelled, which both background callback adapters
        // ignore.
        owner.callback.onLoginCancelled();
    }

    @Override
    public void onSuccess(String data) {
        ServerApi.AuthResult authResult = null;
        // resultType was set by whichever request raised the verification demand.
        switch (owner.resultType) {
            case LoginResult:
                authResult = LoginWebLinks.UserInfoParser.parseAccountUser(data);
                break;
            case VerifyTokenResult:
                ServerApi.TokenVerifyResult loginInfo = LoginWebLinks.UserInfoParser.parseVerifyStatus(data);
                authResult = owner.toResultFromVerify(loginInfo);
                break;
            case WeixinRefreshLoginResult:
                ServerApi.WeixinRefreshResult refreshResult = LoginWebLinks.UserInfoParser.parseSessionUser(data);
                authResult = owner.toResultFromRefresh(refreshResult);
                break;
            case ExternalLoginResult:
                ServerApi.ExternalLoginResult nicknameUser = LoginWebLinks.UserInfoParser.parseNicknameUser(data);
                authResult = owner.toResultFromExternal(nicknameUser);
                break;
            default:
                break;
        }

        // Stays null when no case set it or a parser returned null, and is then reported as a URL
        // verify failure.
        if (authResult == null) {
            owner.callback.onLoginFailed(owner.resources.getString(R.string.netease_mpay__login_login_failed_url_verify_error));
        } else {
            owner.dispatchResult(authResult);
        }
    }
}
