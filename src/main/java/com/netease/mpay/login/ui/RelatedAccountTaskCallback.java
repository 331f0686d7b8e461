/*
 * Receives BindLoginTask results for one related account picked in RelatedMobileLoginFragment and
 * forwards each event to the fragment's listener. It keeps the click listener that created it so
 * that onCancel can start a new BindLoginTask for the same account. That task reports to the
 * listener's callback field, which the listener set to this object.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.ServerApi;
import com.netease.mpay.login.task.BindLoginTask;

class RelatedAccountTaskCallback extends BindLoginTask.SimpleCallback {
    final RelatedMobileLoginFragment.RelatedAccountClickListener clickListener;
    final RelatedMobileLoginFragment owner;
    final ServerApi.ServerAccount account;
    RelatedAccountTaskCallback(RelatedMobileLoginFragment.RelatedAccountClickListener clickListener, RelatedMobileLoginFragment owner, ServerApi.ServerAccount account) {
        this.clickListener=clickListener;
        this.owner=owner;
        this.account=account;
    }

    @Override
    public void showMessage(String message) {
        owner.listener.showToast(message);
    }

    @Override
    public void onServerInfo(String token, String realName, String userName, String loginName, int loginType, String realNameAuth, String userId, String deviceId) {
        // The server-info values pass through in order, with loginType replaced by the constant 1;
        // deviceId is not forwarded.
        owner.listener.finishLoginWithSession(token, realName, userName, loginName, 1, realNameAuth,userId);
    }

    @Override
    public void showError(String token) {
        owner.listener.showCaptchaDialog(token);
    }

    @Override
    public void onPairAction(String loginName, String token) {
        owner.listener.onRelatedLogin(loginName, token);
    }

    @Override
    public void onTripleAction(String loginName, String userName, String token) {
        // The task's arguments are not read. The dialog gets the fragment's accountId with this
        // account's userName and accountId, the same values a click on a stored account passes.
        owner.listener.showDialog(owner.params.accountId, account.userName, account.accountId);
    }

    @Override
    public void onRetry(String message) {
        owner.listener.onError(message);
    }

    @Override
    public void onPairRetry(String loginName, String message) {
        owner.listener.showMessage(loginName, message);
    }

    @Override
    public void onCancel(String loginName) {
        // Reruns the bind for the same account with a null fourth Params value, using the
        // fragment's sessionId and deviceId.
        new BindLoginTask(owner.activity, owner.params.sessionId, owner.params.deviceId, new BindLoginTask.Params(owner.params.accountId, account.userName, account.accountId, null), clickListener.callback).execute();
    }
}
