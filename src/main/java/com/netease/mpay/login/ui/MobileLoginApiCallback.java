/*
 * Adapts the login task's SimpleCallback events to MobileRegisterFragment, and every override
 * forwards to owner.callbacks. Two of them, onServerInfo and onAccountResult, first send a
 * mobile_account succ statistics event when accountConfig.statEnabled is set. onAccountListResult
 * is the only one that branches, choosing login or register by its action flag. The class holds
 * nothing but the owner, so it reads the fragment's fields at the moment each event arrives.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.AppConstants2;
import com.netease.mpay.ServerApi;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.login.task.SimpleCallback;
import com.netease.mpay.widget.ClientInfoUtils;
import com.netease.mpay.widget.StatisticsReporter;

import java.util.ArrayList;

/**
 * Routes login task results to the register fragment's callbacks. Several names cross over:
 * showMessage goes to onToast, onRetry goes to onError, showError to onWarning and onPairAction to onNotice.
 */
class MobileLoginApiCallback extends SimpleCallback {
    final MobileRegisterFragment owner;
    MobileLoginApiCallback(MobileRegisterFragment owner){
        this.owner=owner;
    }
    @Override
    public void showMessage(String message) {
        owner.callbacks.onToast(message);
    }

    @Override
    public void onBindResult(String username, String token) {
        // The onAccountResult slots are (title, success, frozen, message, needsVerify). Here
        // success is -1, frozen and needsVerify are 0, and there is no message.
        owner.callbacks.onAccountResult(token, -1, 0, null, 0);
    }

    @Override
    public void onLoginResult(String username, String token, String msgFrozen) {
        // Mirror of onBindResult with the first two codes swapped: success is 0, frozen is -1, and
        // the frozen message is passed through as the message.
        owner.callbacks.onAccountResult(token, 0, -1, msgFrozen, 0);
    }

    @Override
    public void onServerInfo(String username, String userId, String deviceId, String loginName, int loginType, String token, String frozen, String frozenUrl) {
        // Statistics are sent before the callback, and the event's last field is the deviceId
        // received from the server.
        if (owner.accountConfig.statEnabled) {
            StatisticsReporter.getInstance(owner.activity, AppConstants2.appKey).report(owner.activity, owner.accountConfig.userId, ClientInfoUtils.getClientInfo(owner.activity), "mobile_account", "succ", deviceId);
        }
        owner.callbacks.onTokenResult(username, userId, deviceId, loginName, frozen, frozenUrl);
    }

    @Override
    public void onAccountResult(String username, String token, boolean action, ServerApi.AccountCheckResult result) {
        // The locally stored account is looked up by the returned token. A null result only skips
        // the report below; the callback still runs.
        AccountInfo accountInfo = owner.accountManager.accounts().findAccount(token);
        if (owner.accountConfig.statEnabled && accountInfo != null) {
            // A stored account with a null token is reported with an empty string in its place.
            StatisticsReporter.getInstance(owner.activity, AppConstants2.appKey).report(owner.activity, owner.accountConfig.userId, ClientInfoUtils.getClientInfo(owner.activity), "mobile_account", "succ", accountInfo.token!=null?accountInfo.token :"");
        }
        // The booleans are flattened to 1 or 0 for onAccountResult.
        owner.callbacks.onAccountResult(token, result.success?1:0, result.frozen?1:0, result.message, result.needsVerify?1:0);
    }

    @Override
    public void onAccountListResult(String username, String token, boolean action, ServerApi.AccountCheckResult result, ArrayList<ServerApi.ServerAccount> relatedAccounts) {
        // action true routes to onLoginResult and false to onRegisterResult. Both receive the same
        // token, username, result and related-account list.
        if (action) {
            owner.callbacks.onLoginResult(token, username, result, relatedAccounts);
        } else {
            owner.callbacks.onRegisterResult(token, username, result, relatedAccounts);
        }
    }

    @Override
    public void showError(String message) {
        owner.callbacks.onWarning(message);
    }

    @Override
    public void onPairAction(String action, String token) {
        owner.callbacks.onNotice(action,token);
    }

    @Override
    public void onRetry(String message) {
        owner.callbacks.onError(message);
    }

    @Override
    public void onNotify(String message) {
        // onNotify maps to onError4, which is separate from the onError that onRetry uses.
        owner.callbacks.onError4(message);
    }
}
