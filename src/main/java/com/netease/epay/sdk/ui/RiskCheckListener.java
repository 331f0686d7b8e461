package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.SupportResponse;

/**
 * Sets the activity's payMode to 1 when supported, otherwise 2, and optionally asks for the SMS code.
 */
class RiskCheckListener extends IOnResponseListener {
    final AddPayCardSecondActivity activity;
    boolean needsRetry = false;

    RiskCheckListener(AddPayCardSecondActivity activity, BaseActivity base, boolean needsRetry) {
        super(base);
        this.activity = activity;
        this.needsRetry = needsRetry;
    }

    @Override
    public void response(String data) {
        SupportResponse response = new SupportResponse(data);
        // On a failed query, payMode keeps whatever value it already had.
        if (response.isSuccess()) {
            if (response.supported) {
                activity.payMode = 1;
            } else {
                activity.payMode = 2;
            }
        }
        // The code is asked for whether or not the check succeeded.
        if (needsRetry) {
            activity.requestSms(false);
        }
    }
}
