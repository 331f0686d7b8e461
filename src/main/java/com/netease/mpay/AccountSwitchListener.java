/*
 * Deferred action that, when performed, asks MpayApi to prompt an account switch with the held
 * api's callback and login type.
 */
package com.netease.mpay;

class AccountSwitchListener implements MpayApi.PendingAction {

    final MpayApi api;
    final Integer loginType;

    AccountSwitchListener(MpayApi api, Integer loginType) {
        this.api = api;
        this.loginType = loginType;
    }

    @Override
    public void perform() {
        MpayApi.promptSwitchAccount(api, api.callback, loginType);
    }

}
