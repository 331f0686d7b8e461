/*
 * Presenter contract for risk dialogs: it gets the encode-factor JSON or a close request.
 */
package com.netease.epay.sdk.ui;

import org.json.JSONObject;

public interface RiskPresenterCallback {
    void onResult(JSONObject encodeFactor);

    void onClose();
}
