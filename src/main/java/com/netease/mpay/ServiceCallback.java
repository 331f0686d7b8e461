/*
 * Handles the outcome of the presenter's web verification: cancel finishes with result code 4, and
 * success parses refresh-user info from the returned URL.
 */
package com.netease.mpay;

class ServiceCallback implements LoginWebLinks.VerifyCallback {
    final LoginPresenter.ResultTask task;

    ServiceCallback(LoginPresenter.ResultTask outer) {
        this.task = outer;
    }

    @Override
    public void onCancel() {
        task.activity.setResult(4);
        task.activity.finish();
    }

    @Override
    public void onSuccess(String url) {
        ServerApi.RefreshUserInfo refreshUserInfo = LoginWebLinks.UserInfoParser.parseRefreshUser(url);
        // A URL that yields no user info is treated like a cancel; otherwise the result task
        // continues with the parsed account.
        if (refreshUserInfo == null) {
            task.activity.setResult(4);
            task.activity.finish();
        } else {
            task.onAccountLoaded(refreshUserInfo);
        }
    }
}
