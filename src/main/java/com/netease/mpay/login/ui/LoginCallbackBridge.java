package com.netease.mpay.login.ui;

import com.netease.mpay.login.task.BindLoginTask;

/**
 * Relays BindLoginTask events to dispatcher.owner.callback. Names do not always match: showMessage
 * goes to onRetry, while onRetry and onCancel both go to showMessage.
 */
class LoginCallbackBridge extends BindLoginTask.SimpleCallback {
    LoginCallbackBridge(PasswordLoginClickListener dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void showMessage(String msg) {
        dispatcher.owner.callback.onRetry(msg);
    }

    @Override
    public void onServerInfo(String userName, String deviceId, String userId, String accessToken,
                             int cookieExpiresDays, String cookieName, String cookieValue, String sqUrl) {
        // cookieExpiresDays and cookieName stop here; only the cookie value and sqUrl reach the
        // callback.
        dispatcher.owner.callback.onBindSuccess(userName, deviceId, userId, accessToken,
                cookieValue, sqUrl);
    }

    @Override
    public void showError(String msg) {
        dispatcher.owner.callback.showError(msg);
    }

    @Override
    public void onPairAction(String action, String state) {
        dispatcher.owner.callback.onPairAction(action, state);
    }

    @Override
    public void execAutoLoginCmd(String command, String data, String extraData) {
    }

    @Override
    public void onRetry(String msg) {
        dispatcher.owner.callback.showMessage(msg);
    }

    @Override
    public void onPairRetry(String state, String message) {
        dispatcher.owner.callback.onBindResult(state, message);
    }

    @Override
    public void onCancel(String message) {
        dispatcher.owner.callback.showMessage(message);
    }

    final PasswordLoginClickListener dispatcher;
}
