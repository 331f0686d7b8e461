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
        activity.nextButton.setEnabled(true);
        activity.hideLoading();
        QuickPayResponse response = new QuickPayResponse(data);
        // Each input may be absent on this screen; a missing field is passed on as null, not as an
        // empty string.
        String cardId = activity.cardNumberInput == null ? null : activity.cardNumberInput.getTextWithoutSpace();
        String phone = activity.phoneInput == null ? null : activity.phoneInput.getTextWithoutSpace();
        String idNo = activity.idNumberInput == null ? null : activity.idNumberInput.getText().toString();
        String cvv = activity.validityInput == null ? null : activity.validityInput.getText().toString();
        ResponseHandler riskTask = new OnlyCardRiskTask(this, cardId, phone, idNo, cvv, response);
        Bundle bundle = new Bundle();
        // This flag marks the result as coming from the add-card risk check for handleResult.
        bundle.putBoolean("is_addCard_risk",true);
        riskTask.handleResult(response, activity, bundle, null);
    }
}
