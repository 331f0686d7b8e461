/*
 * Finishes a URS login after a web URL verification succeeds. It builds an AuthResult from the
 * verification JSON, stores the login in the account store, and passes the result to the login
 * task's saveLoginResult. Cancelling does nothing.
 */
package com.netease.mpay;

import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.UrsLogin;
import com.netease.mpay.widget.R;

class LoginUrlVerifyCallback implements LoginWebLinks.VerifyCallback {

    final UrsLoginPage.LoginTask owner;

    LoginUrlVerifyCallback(UrsLoginPage.LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess(String resultJson) {
        // The stored account for the typed urs decides the path. If one exists with a token and
        // the task is playing an auto-filled password, only the verify status is parsed.
        AccountInfo account = owner.outer.accountStore.accounts().getAccount(owner.urs);
        ServerApi.AuthResult result;
        if (account != null && account.token != null && owner.playAutoFillPassword) {
            ServerApi.UrlVerifyResult response = LoginWebLinks.UserInfoParser.parseVerifyStatus(resultJson);
            // An unparseable response shows a toast and returns early, so saveLoginResult is never
            // reached.
            if (response == null) {
                String message = owner.outer.resources.getString(R.string.netease_mpay__login_login_failed_url_verify_error);
                owner.outer.showToast(message, 2000);
                return;
            }
            result = new ServerApi.AuthResult();
            result.sid = response.sid;
            // The stored token is kept unless the response reports tokenUpdated. The uid, nickname
            // and account name always come from the stored account, and the sid, account type and
            // related uid come from the response.
            result.token = response.tokenUpdated ? response.token : account.token;
            result.uid = account.uid;
            result.nickname = account.nickname;
            result.accountName = account.accountName;
            result.accountType = response.accountType;
            result.relatedUid = response.relatedUid;
            owner.outer.accountStore.accounts()
                    .saveLogin(
                            new UrsLogin(owner.urs, result.sid, result.uid, result.token, result.accountName, result.accountType, result.relatedUid, false, null, true, true),
                            owner.outer.userType,
                            true);
        } else {
            // In every other case, including no stored account, the JSON must carry the whole
            // account user.
            result = LoginWebLinks.UserInfoParser.parseAccountUser(resultJson);
            if (result == null) {
                String message = owner.outer.resources.getString(R.string.netease_mpay__login_login_failed_url_verify_error);
                owner.outer.showToast(message, 2000);
                return;
            }
            owner.outer.accountStore.accounts()
                    .saveLogin(
                            new UrsLogin(owner.urs, result.sid, result.uid, result.token, result.accountName, result.accountType, result.relatedUid, false, null, true, true),
                            owner.outer.userType,
                            true);
            // toSave is filled only when an encrypted password was supplied and an earlier stored
            // account with a token exists.
            if (owner.encPassword != null && account != null && account.token != null) {
                owner.toSave = account;
            }
        }

        owner.saveLoginResult(result);
    }
}
