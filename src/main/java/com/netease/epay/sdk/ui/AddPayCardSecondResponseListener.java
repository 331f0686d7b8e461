/*
 * Handles the reply to the second add-pay-card submission. It re-enables the next button,
 * dismisses loading and parses a QuickPayResponse. It passes that response to a PayCardRiskTask
 * with the card number, phone, ID number and CVV, and flags the bundle given to handleResult with
 * is_addCard_risk.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.QuickPayResponse;
import com.netease.epay.sdk.util.ResponseHandler;

class AddPayCardSecondResponseListener extends IOnResponseListener {
    final AddPayCardSecondActivity activity;

    AddPayCardSecondResponseListener(AddPayCardSecondActivity activity, BaseActivity base) {
        super(base);
        this.activity = activity;
    }

    @Override
    public void response(String data) {
        activity.nextButton.setEnabled(true);
        activity.dismissLoading();
        QuickPayResponse response = new QuickPayResponse(data);
        // Form rows 6 and 3 are the phone and the ID number; the card number came from the first page.
        String phone = activity.bankItemsView.getItemText(6);
        String idNo = activity.bankItemsView.getItemText(3);
        String cardId = activity.cardNumber;
        // The CVV input may be null on the activity, in which case null is passed on as the CVV.
        String cvv = activity.cvv2Input == null ? null : activity.cvv2Input.getText().toString();
        ResponseHandler riskTask = new PayCardRiskTask(this,  cardId, phone, idNo, cvv, response);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_addCard_risk",true);
        riskTask.handleResult(response, activity, bundle, null);
    }
}
