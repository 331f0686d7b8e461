/*
 * Completes a Google login or bind after the web verification page returns, on behalf of the token
 * task that opened it. A cancel simply finishes the host activity. A response that parses to no
 * account finishes with the verify-error message: code 13 for a failed forced bind, 12 otherwise.
 * A parsed account is saved with the task's OAuth token; in bind mode the bound record's status is
 * also updated and the login info committed, and the helper then returns the session as on a
 * normal success.
 */
package com.netease.mpay.login2;

import android.content.Intent;

import com.netease.mpay.LoginWebLinks;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.R;

class GoogleTokenCallback implements LoginWebLinks.VerifyCallback {
    final GoogleLoginHelper.GoogleTokenTask owner;

    GoogleTokenCallback(GoogleLoginHelper.GoogleTokenTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.helper.activity.finish();
    }

    @Override
    public void onSuccess(String result) {
        ServerApi.AuthResult google = LoginWebLinks.UserInfoParser.parseAccountUser(result);
        if (google == null) {
            if (owner.bindFailed && owner.helper.forceBind) {
                Intent data = new Intent();
                data.putExtra("11", owner.helper.activity.getResources().getString(R.string.netease_mpay__login_login_failed_url_verify_error));
                owner.helper.activity.setResult(13, data);
            } else {
                Intent data = new Intent();
                data.putExtra("11", owner.helper.activity.getResources().getString(R.string.netease_mpay__login_login_failed_url_verify_error));
                owner.helper.activity.setResult(12, data);
            }
            owner.helper.activity.finish();
        } else {
            if (owner.helper.forceBind) {
                owner.saveBinding(owner.token,  google);
                owner.accountStore.accounts().updateStatus(owner.bindRecord.account, owner.bindRecord.token);
                owner.accountStore.loginInfo().commit();
            } else {
                owner.saveBinding(owner.token, google);
            }
            owner.helper.finishWithResult(google, owner.loginInfo.deviceId);
        }
    }

}
