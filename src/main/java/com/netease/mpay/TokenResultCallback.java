/*
 * Guest-login callback for LoginFlowActivity: success finishes the activity and reports
 * onSucceeded, while an error is shown and reported as cancelled through showErrorAndFinish.
 */
package com.netease.mpay;

class TokenResultCallback implements LoginController.LoginCallback {

    final LoginFlowActivity owner;

    TokenResultCallback(LoginFlowActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginSuccess(ServerApi.TokenResult tokenResult) {
        owner.activity.finish();
        owner.resultHandler.onSucceeded();
    }

    @Override
    public void onLoginError(String message) {
        owner.showErrorAndFinish(message);
    }
}
