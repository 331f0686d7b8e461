/*
 * Logs out after the user confirms. It clears the stored login, tells the callback, starts a new
 * login through AuthenticationManager, and marks the owner as logged out.
 */
package com.netease.mpay;

import android.content.DialogInterface;

import com.netease.mpay.model.AccountInfo;
import com.netease.mpay.model.UrsLogin;

class LogoutConfirmClickListener implements DialogInterface.OnClickListener {

    final ListHeightHelper owner;

    LogoutConfirmClickListener(ListHeightHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        AccountInfo account = owner.dataStore.accounts().getLoggedInAccount(
                owner.userType);
        boolean isRelated = false;
        // With no logged-in account, nothing is cleared, but the callback, the new login and the
        // state reset still run.
        if (account != null) {
            UrsLogin login = UrsLogin.from(account);
            // A related login is cleared by its relatedUid and user type. Any other login is
            // cleared by the account's uid and token.
            if (login != null && login.isRelatedLogin()) {
                owner.dataStore.accounts().clearRelatedLogin(login.relatedUid,
                        owner.userType);
                isRelated = true;
            }
            if (!isRelated) {
                owner.dataStore.accounts()
                        .clearLogin(account.uid,
                                account.token);
            }
        }
        if (owner.callback != null) {
            // The uid reported here comes from owner.user, not from the account that was just
            // cleared.
            owner.callback.onLogout(owner.user.uid);
        }
        AuthenticationManager.getInstance().login(
                owner.activity, owner.gameId, owner.config,
                owner.userType,
                owner.callback, false, 0);
        owner.refreshLoginState(false);
        owner.loggedIn = false;
    }
}
