/*
 * Sends the antiSpam-tagged request to shutdownPwdProtectStatusPath. The same activity serves as
 * both the dialog activity and the result activity of its RiskCheckListener.
 */
package com.netease.epay.sdk.net;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.BaseActivity;

public class RiskCheckRequest extends AntiSpamRequest {

    private IOnResponseListener responseListener;

    public RiskCheckRequest(BaseActivity activity) {
        super(activity);
        responseListener = new RiskCheckListener(this, activity, activity);
    }

    public void send() {
        startRequest(SdkConstants.shutdownPwdProtectStatusPath, responseListener);
    }

}
