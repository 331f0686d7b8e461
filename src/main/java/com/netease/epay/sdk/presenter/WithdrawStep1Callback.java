/*
 * Error handler for WithdrawStep1Presenter. When ResponseHandler calls finishPayment, it posts a
 * step-1 PasswordResultEvent with 11 and empty messages, and leaves the given activity untouched.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.event.PasswordResultEvent;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.util.ResponseHandler;

import de.greenrobot.event.EventBus;

class WithdrawStep1Callback extends ResponseHandler {
    final WithdrawStep1Presenter presenter;

    WithdrawStep1Callback(WithdrawStep1Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishPayment(BaseActivity activity) {
        PasswordResultEvent event = new PasswordResultEvent(1, 11, "");
        event.errorMsg = "";
        event.errorMsg = "";
        EventBus.getDefault().post(event);
    }

}
