/*
 * Finishes a web login or bind after the web verification page returns, for the WebLoginView task
 * that opened it. Cancelling just finishes the activity. A response that parses to no account
 * finishes with the verify-error message under "11": code 13 for a failed forced bind, 12
 * otherwise. A parsed account is saved, and in forced-bind mode the task's login info record
 * status is updated and committed before the task returns the session with its params' device id.
 */
package com.netease.mpay.login2;

import android.content.Intent;

import com.netease.mpay.LoginWebLinks;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.R;

class WebLoginCallback implements LoginWebLinks.VerifyCallback {

    final WebLoginView.LoginTask owner;

    WebLoginCallback(WebLoginView.LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.outer.activity.finish();
    }

    @Override
    public void onSuccess(String userInfo) {
        ServerApi.AuthResult authResult = LoginWebLinks.UserInfoParser.parseAccountUser(userInfo);
        if (authResult == null) {
            if (owner.bindFailed && owner.outer.forceBind) {
                Intent data = new Intent();
                data.putExtra("11", owner.outer.activity.getResources().getString(R.string.netease_mpay__login_login_failed_url_verify_error));
                owner.outer.activity.setResult(13, data);
            } else {
                Intent data = new Intent();
                data.putExtra("11", owner.outer.activity.getResources().getString(R.string.netease_mpay__login_login_failed_url_verify_error));
                owner.outer.activity.setResult(12, data);
            }
            owner.outer.activity.finish();
        } else {
            if (owner.outer.forceBind) {
                owner.saveBinding(authResult);
                // In bind mode the record's status is updated using the task's own login info
                // account and token, not the parsed result.
                owner.outer.accountStore.accounts().updateStatus(owner.loginInfo.account, owner.loginInfo.token);
                owner.outer.accountStore.loginInfo().commit();
            } else {
                owner.saveBinding(authResult);
            }
            owner.finishWithResult(authResult, owner.params.deviceId);
        }
    }
}
