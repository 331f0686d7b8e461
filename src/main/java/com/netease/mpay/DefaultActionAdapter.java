/*
 * Acts on only two SimpleCallback events and leaves the rest empty. Server info ends the flow with
 * the reported user. An account result ends it with the account stored locally for the current
 * userType, but only when both stored records exist and a user name is present. The server values
 * passed to onAccountResult are not used.
 */
package com.netease.mpay;

import android.text.TextUtils;

import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.LoginInfo;
import com.netease.mpay.login.task.SimpleCallback;

import java.util.ArrayList;

class DefaultActionAdapter extends SimpleCallback {
    final LoginFlowController controller;

    DefaultActionAdapter(LoginFlowController controller) {
        this.controller = controller;
    }

    /**
     * Messages, errors and the other empty overrides below have no effect.
     */
    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onBindResult(String maskMobile, String encryptedMobile) {

    }

    @Override
    public void onLoginResult(String processToken, String result, String deviceId) {

    }

    @Override
    public void onServerInfo(String recommendUrs, String userName, String token, String securityToken, int inspectFlag, String accountName, String accountId, String thirdSrc) {
        // accountName is received but not forwarded; accountId fills the sixth slot and thirdSrc
        // the last.
        controller.finishWithUser(recommendUrs, userName, token, securityToken, inspectFlag, accountId, thirdSrc);
    }

    @Override
    public void onAccountResult(String processToken, final String encryptedMobile, final boolean mobileValidate, ServerApi.AccountCheckResult accountCheckResult) {
        // Reads the stored login info and the current account for this userType from the data
        // manager instead of using the server's arguments.
        LoginInfo info = controller.dataManager.accounts().getLoginInfo();
        AccountInfo accountInfo = controller.dataManager.accounts().getCurrent(controller.loginParams.userType);
        // If either record is null or the stored user name is empty, the method returns without
        // ending the flow. For example, a null account for this userType leaves the login open.
        if (null != info && null != accountInfo && !TextUtils.isEmpty(info.userName)) {
            controller.finishWithUser(accountInfo.recommendUrs, info.userName,
                    accountInfo.token,
                    accountInfo.securityToken,
                    accountInfo.inspectFlag,
                    accountInfo.accountId,
                    accountInfo.thirdSrc);
        }
    }

    @Override
    public void onAccountListResult(String processToken, String encryptedMobile, boolean mobileRelatedValidate, ServerApi.AccountCheckResult accountCheckResult, ArrayList<ServerApi.ServerAccount> accountList) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onPairAction(String ursToken, String pairToken) {

    }

    @Override
    public void onRetry(String message) {

    }

    @Override
    public void onNotify(String maskMobile) {

    }
}
