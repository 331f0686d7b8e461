/*
 * Supplies the card-only flow's ResponseHandler hooks for the add-card risk result. A 060009 error
 * opens the flagged forgotten-password SMS page, and other errors are toasted. Success opens the
 * SMS page with the quickPayId and attach from the stored QuickPayResponse. finishPayment posts a
 * PasswordResultEvent on EventBus. Pages take their bank id, account name and valid date from the
 * parent listener's activity.
 */
package com.netease.epay.sdk.ui;

import de.greenrobot.event.EventBus;

import com.netease.epay.sdk.net.QuickPayResponse;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.event.PasswordResultEvent;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.ResponseHandler;
import com.netease.epay.sdk.util.ToastUtil;

class OnlyCardRiskTask extends ResponseHandler {
    /**
     * Gives the hooks the activity that opens the pages; the activity argument of each hook is not
     * used.
     */
    final AddOnlyCardSecondResponseListener parent;
    final String cardNumber;
    final String phoneNumber;
    final String idNumber;
    /**
     * Holds the CVV text passed in by the listener; the date travels separately as the activity's
     * validDate.
     */
    final String validity;
    final QuickPayResponse riskResult;

    OnlyCardRiskTask(AddOnlyCardSecondResponseListener listener, String cardNumber, String phoneNumber,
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
        // This tests the retcode of the risk challenge response passed in; only 060009 opens
        // the risk challenge.
        if ("060009".equals(response.retcode)) {
            ActivityUtil.openForgetPwdSmsWithFlag(parent.activity, parent.activity.bankId,
                    cardNumber, phoneNumber, idNumber,parent.activity.accountName, parent.activity.validDate, validity,true);
        } else {
            // Unlike PayCardRiskTask, other errors do not reach the superclass handler and only
            // show their retdesc.
            ToastUtil.showToast(parent.activity, response.retdesc);
        }
    }

    @Override
    protected void onResultActivity(BaseActivity activity) {
        ActivityUtil.openForgetPwdSms(parent.activity,parent.activity.bankId, cardNumber, phoneNumber,
                 idNumber, parent.activity.accountName, parent.activity.validDate, validity,riskResult.quickPayId, riskResult.attach);
    }

    @Override
    public void finishPayment(BaseActivity activity) {
        // The event carries action 11 and status 1, plus the retcode and retdesc of the inherited
        // result field.
        PasswordResultEvent event = new PasswordResultEvent();
        event.action = 11;
        event.status = 1;
        event.errorMsg = result.retdesc;
        event.errorCode = result.retcode;
        EventBus.getDefault().post(event);
    }
}
