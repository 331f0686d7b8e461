/*
 * Supplies the add-pay-card flow's ResponseHandler hooks and picks pages by the activity's
 * payMode. Mode 2 leads to the forgotten-password SMS pages and any other mode to the add-card SMS
 * pages. A 060009 error opens them without a quickPayId, while success passes the quickPayId and
 * attach from the stored QuickPayResponse. finishPayment opens the add-card failure page with the
 * inherited result's code and message.
 */
package com.netease.epay.sdk.ui;

import com.netease.epay.sdk.net.QuickPayResponse;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.ResponseHandler;

class PayCardRiskTask extends ResponseHandler {
    /**
     * Gives the hooks the activity that opens the pages and holds payMode; the activity argument
     * of each hook is not used.
     */
    final AddPayCardSecondResponseListener parent;
    final String cardNumber;
    final String phoneNumber;
    final String idNumber;
    /**
     * Holds the CVV text from the listener; the date travels separately as the activity's
     * validDate.
     */
    final String validity;
    final QuickPayResponse riskResult;

    PayCardRiskTask(AddPayCardSecondResponseListener listener, String cardNumber, String phoneNumber,
                           String idNumber, String validity, QuickPayResponse riskResult) {
        super();
        this.parent = listener;
        this.cardNumber = cardNumber;
        this.phoneNumber = phoneNumber;
        this.idNumber = idNumber;
        this.validity = validity;
        this.riskResult = riskResult;
    }

    @Override
    protected void handleActivityError(RiskChallengeResponse response, final BaseActivity activity) {
        if ("060009".equals(response.retcode)) {
            // RiskCheckListener sets payMode to 2 when a successful reply says the card is
            // unsupported; 1 or any other value takes the add-card SMS path.
            if (parent.activity.payMode == 2) {
                ActivityUtil.openForgetPwdSmsWithFlag(parent.activity,parent.activity.bankId,
                        cardNumber, phoneNumber, idNumber,parent.activity.accountName, parent.activity.validDate, validity,true);
            } else {
                ActivityUtil.openAddCardSmsQuick(parent.activity,parent.activity.bankId,
                          cardNumber, phoneNumber, idNumber, parent.activity.accountName, parent.activity.validDate, validity);
            }
        } else {
            // Other error codes fall back to the default handling in ResponseHandler.
            super.handleActivityError(response, activity);
        }
    }

    @Override
    protected void onResultActivity(BaseActivity activity) {
        if (parent.activity.payMode == 2) {
            ActivityUtil.openForgetPwdSms(parent.activity, parent.activity.bankId, cardNumber, phoneNumber,
                    idNumber, parent.activity.accountName, parent.activity.validDate, validity,riskResult.quickPayId, riskResult.attach);
        } else {
            // Only this path also passes the chargeId from the stored response.
            ActivityUtil.openAddCardSms(parent.activity, parent.activity.bankId,
                   cardNumber, phoneNumber, riskResult.quickPayId, riskResult.chargeId, riskResult.attach,
                    idNumber, parent.activity.accountName, parent.activity.validDate, validity);
        }
    }

    @Override
    public void finishPayment(BaseActivity activity) {
        ActivityUtil.openAddPayCardNumberFailed(parent.activity, result.retcode, result.retdesc);
    }
}
