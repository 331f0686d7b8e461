/*
 * Listener for the set-password request. Each reply is parsed as a RiskChallengeResponse and
 * passed to a new SetShortyResultCallback, which reaches the dialog, its request and its activity
 * back through this listener.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.RiskChallengeResponse;

class SetShortyResponse extends IOnResponseListener {
    final SetShortyConfirmDialog dialog;

    SetShortyResponse(SetShortyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void response(String jsonData) {
        RiskChallengeResponse baseResponse = new RiskChallengeResponse(jsonData);
        new SetShortyResultCallback(this).handleResult(baseResponse, (BaseActivity) dialog.getActivity(),
                null, null);
    }
}
