/*
 * Fetches the card list for deposit or withdraw, picks the card to preselect, and opens the
 * deposit/withdraw screen. startCheck sends the request for the current EpayHelper.bizType.
 * CardCheckListener parses the reply and calls back finishCheck on success or handleError on
 * failure. The chosen card is left in EpayHelper.lastCheckIndex for the next screen.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.ProgressActivity;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;

public class CardCheckTask {


    BaseActivity activity;
    private String lastBankId;
    /**
     * Built with this task as its owner, so the listener can call finishCheck and handleError.
     */
    private IOnResponseListener listener = new CardCheckListener(this);

    public CardCheckTask(BaseActivity activity) {
        this.activity = activity;
    }

    public CardCheckTask(BaseActivity activity, String bankId) {
        this.activity = activity;
        this.lastBankId = bankId;
    }

    final void handleError(WithdrawInfoResponse response) {

        // These two codes only show a message in a ProgressActivity and keep the screen open; any
        // other code ends the flow with a failure result.
        if ("040012".equals(response.retcode) || "040018".equals(response.retcode)) {
            if (activity instanceof ProgressActivity) {
                ((ProgressActivity) activity).showOnlyMessage(response.retcode, response.retdesc);
            }
        } else {
            // bizType 2 reports a deposit failure; every other value reports a withdraw failure.
            if (EpayHelper.bizType == 2) {
                PayUiUtils.finishAndPostResult(activity, SdkConstants.RET_CODE_DEPOSIT_FAIL, response.retcode, response.retdesc);
            } else {
                PayUiUtils.finishAndPostResult(activity, SdkConstants.RET_CODE_WITHDRAW_FAIL, response.retcode, response.retdesc);
            }
        }
    }

    /**
     * lastCheckIndex is -1 with no usable card. Otherwise it is 0, or the index of the card matching
     * lastBankId (the quickPayId of a card just added).
     */
    final void finishCheck() {
        EpayHelper.lastCheckIndex = -1;
        if (BankCard.hasCards()) {
            EpayHelper.lastCheckIndex = 0;
            if (!TextUtils.isEmpty(lastBankId)) {
                // With no card matching lastBankId, the index stays 0.
                for (int i = 0; i < BankCard.getCardCount(); i++) {
                    if (lastBankId.equals(BankCard.getCardIdAt(i))) {
                        EpayHelper.lastCheckIndex = i;
                        break;
                    }
                }
            }

            // A chosen card that is not usable gives way to the first usable one, or to -1.
            for (int i = 0; EpayHelper.lastCheckIndex >= 0 && !BankCard.isEnabled(EpayHelper.lastCheckIndex); i++) {
                // Worked example: with three cards, index 1 chosen, and cards 0 and 1 disabled,
                // the loop sets 0, then 1, then 2, and stops at card 2. If all three are disabled,
                // it reaches i = 3 and sets -1.
                EpayHelper.lastCheckIndex = i < BankCard.getCardCount() ? i : -1;
            }
        }

        ActivityUtil.openDepositWithdraw(activity);
        activity.finish();
    }

    public void startCheck() {
        BaseRequest task = new BaseRequest(true, true);
        String url ="";

        // Any other bizType leaves url empty.
        if (EpayHelper.bizType == 2) {
            url = SdkConstants.getChargeQuickPayListPath;
        } else if (EpayHelper.bizType == 3){
            url = SdkConstants.getWithdrawQuickPayListPath;
        }
        listener.setActivity(activity);
        task.startRequest(url, listener);
    }
}
