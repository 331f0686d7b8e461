package com.netease.mpay.login;

import com.netease.mpay.LoginWebLinks;

/**
 * The end of the web verification a scan confirmation asked for. The page stays open either way;
 * once verified, the player confirms again with the login button.
 */
class SeniorVerifyCallback implements LoginWebLinks.VerifyCallback {
    final ScanCodeLoginActivity.LoginTask task;

    SeniorVerifyCallback(ScanCodeLoginActivity.LoginTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String authKey) {
    }

    @Override
    public void onCancel() {
    }
}
