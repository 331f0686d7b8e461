/*
 * Handles the senior-verification web flow started by LoginInfoTask: cancel finishes with code 4,
 * and a returned URL is parsed into an auth result that completes the login.
 */
package com.netease.mpay;

import com.netease.mpay.widget.R;

class VerifyCallback2 implements LoginWebLinks.VerifyCallback {
    final WeiboLoginDelegate.LoginInfoTask task;

    VerifyCallback2(WeiboLoginDelegate.LoginInfoTask outer) {
        this.task = outer;
    }

    @Override
    public void onCancel() {
        task.outer.activity.setResult(4);
        task.outer.activity.finish();
    }

    @Override
    public void onSuccess(String url) {
        ServerApi.AuthResult result = LoginWebLinks.UserInfoParser.parseAccountUser(url);
        // An unparseable URL shows a retry/cancel alert: retry re-runs Weibo SSO through
        // RetryAuthorizeListener, and cancel finishes with code 4 through CancelLoginListener.
        if (result == null) {
            task.progressDialog.showAlert(task.outer.activity.getString(R.string.netease_mpay__login_login_failed_url_verify_error), task.outer.activity.getString(R.string.netease_mpay__login_login_failed_login_act_refresh), new RetryAuthorizeListener(this), task.outer.activity.getString(R.string.netease_mpay__login_login_failed_login_act_cancel), new CancelLoginListener(this), false);
        } else {
            task.outer.finishLogin(result);
        }
    }
}
