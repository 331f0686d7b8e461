/*
 * Reuses AmountInputPresenter and only points its url at SdkConstants.finishWithdrawPath. The url
 * is set after super, so it replaces any value the parent constructor gave.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.BasePayFragment;

public class PaymentPresenter extends AmountInputPresenter {
    public PaymentPresenter(BasePayFragment view) {
        super(view);
        this.url = SdkConstants.finishWithdrawPath;
    }
}
