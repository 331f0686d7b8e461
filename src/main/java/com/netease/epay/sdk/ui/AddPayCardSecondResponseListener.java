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
        activity.hideLoading();
        QuickPayResponse response = new QuickPayResponse(data);
        // Form indexes 3, 2 and 6 are read as phone, ID number and card number.
        String phone = activity.inputForm.getInputText(3);
        String idNo = activity.inputForm.getInputText(2);
        String cardId = activity.inputForm.getInputText(6);
        // Validity may be absent, in which case null goes to the risk task.
        String cvv = activity.validityInput == null ? null : activity.validityInput.getText().toString();
        ResponseHandler riskTask = new PayCardRiskTask(this,  cardId, phone, idNo, cvv, response);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_addCard_risk",true);
        riskTask.handleResult(response, activity, bundle, null);
    }
}
