package com.netease.mpay;

import com.netease.mpay.model.UrsLogin;
import com.netease.mpay.widget.R;

/**
 * The guest bind after its web verification: the page's answer is the bound account, kept like a
 * bind the server accepted at once. A cancelled verification leaves the bind page as it was.
 */
class SeniorVerifyCallback implements LoginWebLinks.VerifyCallback {

    final BindUrsLoginPage.LoginTask task;

    SeniorVerifyCallback(BindUrsLoginPage.LoginTask task) {
        this.task = task;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(String resultJson) {
        BindUrsLoginPage page = task.outer;
        ServerApi.AuthResult result = LoginWebLinks.UserInfoParser.parseAccountUser(resultJson);
        if (result == null) {
            page.showToast(page.resources.getString(R.string.netease_mpay__login_login_failed_url_verify_error), 2000);
            return;
        }
        page.dataManager.accounts().saveAccount(new UrsLogin(task.urs, result.account, result.userName, result.userId,
                result.nickname, result.displayName, result.avatarUrl, false, null, true, true), page.userType, true);
        page.dataManager.accounts().setLastLogin(page.loginUser.uid, page.loginUser.token);
        page.dataManager.loginInfo().clear();
        page.onLoginSuccess(result, task.loginInfo);
    }
}
