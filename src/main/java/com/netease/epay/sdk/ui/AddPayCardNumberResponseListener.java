/*
 * Handles the bank-lookup reply for the card number typed on AddPayCardNumberActivity. It parses a
 * BankInfoResponse and shows a toast when the reply failed or the card is unsupported. Otherwise
 * it opens the second add-card page with the card number without spaces, the account name and the
 * activity's lastResponse.
 */
package com.netease.epay.sdk.ui;

import android.text.TextUtils;

import com.netease.epay.sdk.net.BankInfoResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.ToastUtil;

class AddPayCardNumberResponseListener extends IOnResponseListener {
    final AddPayCardNumberActivity activity;

    AddPayCardNumberResponseListener(AddPayCardNumberActivity activity, BaseActivity base) {
        super(base);
        this.activity = activity;
    }

    @Override
    public void response(String data) {
        activity.nextButton.setEnabled(true);
        BankInfoResponse response = new BankInfoResponse(data);
        if (!response.isSuccess()) {
            ToastUtil.showToast(activity, response.retdesc);
        } else if ("NOTSUPPORT".equals(response.status)) {
            ToastUtil.showToast(activity, "此交易暂不支持该银行卡,请更换重试");
        } else if ("UNKNOW".equals(response.status) && TextUtils.isEmpty(activity.lastResponse)) {
            ToastUtil.showToast(activity, "此交易暂不支持该银行卡,请更换重试");
        } else {
            // Only a credit card type passes true as the fourth argument; debit and any other or
            // missing type pass false, so the first and last branches make the same call.
            if ("debit".equals(response.cardType)) {
                ActivityUtil.openAddPayCardSecond(activity, response, activity.cardNumEdit.getTextWithoutSpace(), false, response.accountName,activity.lastResponse);
            } else if ("credit".equals(response.cardType)) {
                ActivityUtil.openAddPayCardSecond(activity, response, activity.cardNumEdit.getTextWithoutSpace(), true, response.accountName,activity.lastResponse);
            } else {
                ActivityUtil.openAddPayCardSecond(activity, response, activity.cardNumEdit.getTextWithoutSpace(), false, response.accountName,activity.lastResponse);
            }
        }
    }
}
