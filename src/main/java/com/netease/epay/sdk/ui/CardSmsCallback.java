/*
 * When the delay it waits on finishes, opens the add-pay-card success page from the stored
 * AddCardSmsActivity.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.DelayCallback;

class CardSmsCallback implements DelayCallback {
    final AddCardSmsActivity activity;

    CardSmsCallback(AddCardSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelayFinished() {
        ActivityUtil.openAddPayCardNumberSuccess(activity);
    }
}
