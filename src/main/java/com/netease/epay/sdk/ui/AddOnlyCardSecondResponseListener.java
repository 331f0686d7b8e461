/*
 * Handles the server reply to the second page of the card-only add flow. It re-enables the next
 * button, hides loading and parses the reply as a QuickPayResponse. It then hands the response to
 * an OnlyCardRiskTask, together with the card number and the phone, ID and CVV text read from the
 * activity.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.QuickPayResponse;
import com.netease.epay.sdk.util.ResponseHandler;

class AddOnlyCardSecondResponseListener extends IOnResponseListener {
    final AddOnlyCardSecondActivity activity;

    AddOnlyCardSecondResponseListener(AddOnlyCardSecondActivity activity, BaseActivity base) {
        super(base);
        this.activity = activity;
    }

    @Override
    public void response(String data) {
        // The button is re-enabled before parsing, so it becomes usable again whatever the reply
        // holds.
        activity.nextButton.setEnabled(true);
        activity.dismissLoading();
        QuickPayResponse response = new QuickPayResponse(data);
        String cardId = activity.cardNumber;
        // Each of these input fields may be null on the activity; a null field passes null to the
        // risk task instead of throwing.
        String phone = activity.phoneInput == null ? null : activity.phoneInput.getTextWithoutSpace();
        String idNo = activity.certNoInput == null ? null : activity.certNoInput.getText().toString();
        String cvv = activity.cvv2Input == null ? null : activity.cvv2Input.getText().toString();
        ResponseHandler riskTask = new OnlyCardRiskTask(this, cardId, phone, idNo, cvv, response);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_addCard_risk",true);
        riskTask.handleResult(response, activity, bundle, null);
    }
}
