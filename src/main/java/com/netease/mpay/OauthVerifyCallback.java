/*
 * Receives the outcome of the extra web verification that a QQ login can require. Cancelling ends
 * the screen with result code 4. Success parses the returned URL into the server account, stores
 * it together with the QQ token held by the task, and finishes through the handler's normal
 * success path.
 */
package com.netease.mpay;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountRecord;
import com.netease.mpay.widget.R;

class OauthVerifyCallback implements LoginWebLinks.VerifyCallback {

    final QqLoginHandler.QqLoginTask task;

    OauthVerifyCallback(QqLoginHandler.QqLoginTask task) {
        this.task = task;
    }

    @Override
    public void onCancel() {
        task.outer.activity.setResult(4);
        task.outer.activity.finish();
    }

    @Override
    public void onSuccess(String url) {
        ServerApi.AuthResult result = LoginWebLinks.UserInfoParser.parseAccountUser(url);

        // A URL that does not parse shows the retry/cancel dialog instead of finishing.
        if (result == null) {
            task.outer.showLoginError(task.outer.resources.getString(R.string.netease_mpay__login_login_failed_url_verify_error));
        } else {
            AccountStore store = new AccountStore(task.outer.activity, task.outer.appId);
            store.accounts().save(new AccountRecord(result.token, result.username, result.userId, task.authResult.accessToken, task.authResult.openId, task.authResult.expiresIn, result.nickname, result.avatar, true, true),
                    task.outer.userType, true);
            task.outer.finishWithResult(result, task.loginResult);
        }
    }
}
