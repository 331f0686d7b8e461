/*
 * Parses the bank-info reply and, on success, pushes it into the add-card-number screen: the
 * card-type hint, the stored raw reply and, when showBanks is set, the clickable supported-banks
 * text.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.SupportBanksResponse;
import com.netease.epay.sdk.util.PayUiUtils;

//绑卡流程第一步请求结束后的listener
class AddCardNumQueryListener extends IOnResponseListener {
    AddCardNumBaseActivity activity;

    AddCardNumQueryListener(AddCardNumBaseActivity act, BaseActivity mayShowErrorAct) {
        super(mayShowErrorAct);
        activity = act;
    }

    @Override
    public void response(final String httpResponse) {
        SupportBanksResponse response = new SupportBanksResponse(httpResponse);
        if (response.isSuccess()) {
            activity.showCardTypeHint(response);
            // An empty group list leaves any earlier lastResponse in place.
            if (response.bankGroups.size() > 0) {
                activity.lastResponse = httpResponse;
            }
            // The span keeps the raw reply so the bank chooser is built from it.
            if (response.showBanks)
                PayUiUtils.showSupportedBanksText(response.bankGroups, activity.supportBankText,
                        activity.supportBankTipText, new BankChooseSpan(this, httpResponse));
        }
    }
}
