/*
 * Outcome callback of a device check; both paths receive the parsed reply.
 */
package com.netease.epay.sdk.net;

public interface DeviceCallback {
    void onSuccess(EncodeFactorResponse result);
    void onFailure(EncodeFactorResponse result);
}
