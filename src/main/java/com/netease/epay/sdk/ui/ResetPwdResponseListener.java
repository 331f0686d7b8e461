/*
 * Network listener for the password reset request: it hides the loading dialog, reads the reply as
 * a RiskChallengeResponse and passes it to ResetPwdCallback for the success or failure path.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.RiskChallengeResponse;

class ResetPwdResponseListener extends IOnResponseListener {
    final ResetPwdActivity activity;

    ResetPwdResponseListener(ResetPwdActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    public void response(String responseString) {
        // Dismissed before parsing, so the dialog closes whatever the reply holds.
        activity.dismissLoading();
        RiskChallengeResponse response = new RiskChallengeResponse(responseString);
        new ResetPwdCallback(this).handleResult(response, activity, null, null);
    }
}
