/*
 * Dialog button handler that removes one stored account and then starts a new login with the login
 * type captured at construction.
 */
package com.netease.mpay;

import android.content.DialogInterface;

import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.model.AccountInfo;

class ConfirmClickListener2 implements DialogInterface.OnClickListener {

    final MpayApi api;
    final AccountStore accountStore;
    final AccountInfo accountInfo;
    final Integer loginType;

    ConfirmClickListener2(MpayApi api,
                          AccountStore accountStore,
                          AccountInfo accountInfo,
                          Integer loginType) {
        this.api = api;
        this.accountStore = accountStore;
        this.accountInfo = accountInfo;
        this.loginType = loginType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The entry is removed before the login starts and is matched by account id and the api's
        // current user type; the dialog and the pressed button are ignored.
        accountStore.accounts().remove(accountInfo.accountId, api.userType);
        api.startLogin(loginType);
    }
}
