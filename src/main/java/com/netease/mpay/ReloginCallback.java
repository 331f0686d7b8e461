/*
 * Deferred action that, when performed, restarts login through MpayApi with the login type
 * captured at construction.
 */
package com.netease.mpay;

class ReloginCallback implements MpayApi.PendingAction {

    final MpayApi api;
    final Integer loginType;

    ReloginCallback(MpayApi api, Integer loginType) {
        this.api = api;
        this.loginType = loginType;
    }

    @Override
    public void perform() {
        MpayApi.restartLogin(api, loginType);
    }
}
