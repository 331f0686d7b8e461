/*
 * Handles the bank-lookup reply on the card-number page of the card-only flow. It re-enables the
 * next button, parses a BankInfoResponse and toasts when the reply failed. Otherwise it opens the
 * card-only second page with the credit flag, bank id, card number without spaces, a display name
 * and the account name.
 */
package com.netease.epay.sdk.ui;

import android.text.TextUtils;

import com.netease.epay.sdk.net.BankInfoResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.ToastUtil;

class OnlyCardNumResponseListener extends IOnResponseListener {
    final AddOnlyCardNumActivity activity;

    OnlyCardNumResponseListener(AddOnlyCardNumActivity activity, BaseActivity base) {
        super(base);
        this.activity = activity;
    }

    @Override
    public void response(String data) {
        activity.nextButton.setEnabled(true);
        BankInfoResponse response = new BankInfoResponse(data);
        if (!response.isSuccess()) {
            ToastUtil.showToast(activity, response.retdesc);
        } else {
            // Any type other than credit, including null, gets the debit label and isCredit false.
            // The display name is bankName plus the label, so a null bankName gives the text null
            // followed by the label.
            String cardType = "";
            boolean isCredit = false;
            if ("credit".equals(response.cardType)) {
                cardType = " 信用卡";
                isCredit = true;
            } else {
                cardType = " 储蓄卡";
            }
            String bankName = response.bankName + cardType;
            String cardId = activity.cardNumEdit.getTextWithoutSpace();
            // Without a bank id, the page opens only when lastResponse is non-empty, and then with
            // an empty display name; otherwise a toast rejects the card.
            if (!TextUtils.isEmpty(response.bankId)) {
                ActivityUtil.openOnlyCardSecond(activity, isCredit, response.bankId, cardId, bankName, response.accountName, activity.lastResponse);
            } else {
                if (TextUtils.isEmpty(activity.lastResponse)) {
                    ToastUtil.showToast(activity, "暂不支持该银行卡,请更换重试");
                } else {
                    ActivityUtil.openOnlyCardSecond(activity, isCredit, response.bankId, cardId, "", response.accountName, activity.lastResponse);
                }
            }
        }
    }
}
