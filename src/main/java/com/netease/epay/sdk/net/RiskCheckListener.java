/*
 * Receives the risk-check reply and hides the loading view. It then parses the reply as a
 * RiskChallengeResponse and passes it to a new RiskCheckCallback through
 * ResponseHandler.handleResult, with no extra arguments.
 */
package com.netease.epay.sdk.net;

import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.util.ResponseHandler;

class RiskCheckListener extends IOnResponseListener {

    final RiskCheckRequest request;
    final BaseActivity activity;

    RiskCheckListener(RiskCheckRequest request, BaseActivity dialogActivity, BaseActivity activity) {
        super(dialogActivity);
        this.request = request;
        this.activity = activity;
    }

    @Override
    public void response(String payload) {
        activity.dismissLoading();
        RiskChallengeResponse result = new RiskChallengeResponse(payload);
        ResponseHandler handler = new RiskCheckCallback(this);
        handler.handleResult(result, activity, null, null);
    }
}
