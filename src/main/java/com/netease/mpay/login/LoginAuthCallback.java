package com.netease.mpay.login;

import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.User;
import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.AccountList;

/**
 * Hears the logins the scan-code page opens (the login page, a guest login, a channel's own login):
 * once the player has logged in, the account now selected on this device confirms the scanned
 * code. A login page closed without a login leaves the page as it is.
 */
class LoginAuthCallback implements AuthenticationCallback {
    final ScanCodeLoginActivity owner;

    LoginAuthCallback(ScanCodeLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginSuccess(User user) {
        AccountList list = owner.accountStore.accounts().loadAccountList();
        AccountInfo account = owner.accountStore.accounts().findAccount(list == null ? null : list.lastUid, list);
        if (account == null || account.token == null) {
            owner.finishLogin();
            return;
        }
        owner.selectedAccount = account;
        owner.accountList = list;
        owner.new LoginTask(account, false).execute();
    }

    @Override
    public void onDialogFinish() {
    }

    @Override
    public void onGuestBindSuccess(User user) {
    }

    @Override
    public void onEnterGame(String op, String signature) {
    }

    @Override
    public void onLogout(String account) {
    }
}
