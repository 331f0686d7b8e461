/*
 * Adapts BindLoginTask's callback set to the listener of the owning PasswordLoginClickListener,
 * reaching it through dispatcher.owner.listener on every event so the current listener is always
 * used. Server login details go to finishPasswordLogin. A retry carrying a state goes to
 * onPasswordLogin, and pair actions go to onUrsLogin.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.login.task.BindLoginTask;

/**
 * Relays BindLoginTask events to dispatcher.owner.listener. Names do not always match: showMessage
 * goes to showTip, while onRetry and onCancel both go to onError.
 */
class LoginCallbackBridge extends BindLoginTask.SimpleCallback {
    LoginCallbackBridge(PasswordLoginClickListener dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void showMessage(String msg) {
        dispatcher.owner.listener.showTip(msg);
    }

    @Override
    public void onServerInfo(String userName, String deviceId, String userId, String accessToken,
                             int cookieExpiresDays, String cookieName, String cookieValue, String sqUrl) {
        // cookieExpiresDays and cookieName are dropped; only cookieValue and sqUrl travel on with
        // the account fields.
        dispatcher.owner.listener.finishPasswordLogin(userName, deviceId, userId, accessToken,
                cookieValue, sqUrl);
    }

    @Override
    public void showError(String msg) {
        dispatcher.owner.listener.showError(msg);
    }

    @Override
    public void onPairAction(String action, String state) {
        dispatcher.owner.listener.onUrsLogin(action, state);
    }

    @Override
    public void onTripleAction(String command, String data, String extraData) {
    }

    @Override
    public void onRetry(String msg) {
        dispatcher.owner.listener.onError(msg);
    }

    @Override
    public void onPairRetry(String state, String message) {
        dispatcher.owner.listener.onPasswordLogin(state, message);
    }

    @Override
    public void onCancel(String message) {
        dispatcher.owner.listener.onError(message);
    }

    final PasswordLoginClickListener dispatcher;
}
