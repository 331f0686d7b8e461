/*
 * Error handler for WithdrawStep2Presenter. When ResponseHandler calls finishPayment, it posts a
 * step-2 PasswordResultEvent with 11 and empty messages, and leaves the given activity untouched.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.event.PasswordResultEvent;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.util.ResponseHandler;

import de.greenrobot.event.EventBus;

class WithdrawStep2Callback extends ResponseHandler {
    final WithdrawStep2Presenter presenter;

    WithdrawStep2Callback(WithdrawStep2Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishPayment(BaseActivity activity) {
        PasswordResultEvent event = new PasswordResultEvent(2, 11, "");
        event.errorMsg = "";
        event.errorMsg = "";
        EventBus.getDefault().post(event);
    }

}
