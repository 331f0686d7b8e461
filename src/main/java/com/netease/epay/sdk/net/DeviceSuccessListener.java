/*
 * Second step after a confirmed device check: builds a ServiceInfoResponse from the note reply,
 * then reports the stored device result as success whatever that reply contained.
 */
package com.netease.epay.sdk.net;

class DeviceSuccessListener extends IOnResponseListener {
    final DeviceCheckListener owner;
    final EncodeFactorResponse result;

    DeviceSuccessListener(DeviceCheckListener owner, EncodeFactorResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void response(String responseStr) {

        new ServiceInfoResponse(responseStr);

        if (owner.owner.callback != null) {
            owner.owner.callback.onSuccess(this.result);
        }
    }
}
