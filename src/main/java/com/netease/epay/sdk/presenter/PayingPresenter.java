/*
 * Handles bus events for the paying activity. onCheck picks the verify fragment to show, onClose
 * decides how a closed dialog ends the screen, and onPayResult and onStart finish it. Outcomes
 * reach the DepositWithdrawActivity that started it through setResult codes, which tell it whether
 * to show card choice, refresh its cards or finish as well.
 */
package com.netease.epay.sdk.presenter;

import android.text.TextUtils;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.event.SuccessEvent;
import com.netease.epay.sdk.event.TaggedEvent;
import com.netease.epay.sdk.ui.DepositWithdrawActivity;
import com.netease.epay.sdk.ui.PayEventHandler;
import com.netease.epay.sdk.ui.PayingActivity;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;

public class PayingPresenter implements PayEventHandler {
    private PayingActivity activity;

    public PayingPresenter(PayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCheck(TaggedEvent event) {
        // Any non-empty name counts as handled, even one that matches no branch; such a name is
        // passed to showFragment unchanged. Only a null event or an empty name returns false.
        boolean handled = true;
        if (event != null && !TextUtils.isEmpty(event.name)) {
            if (!event.name.equals("TEMP_PAY_BALANCE") && !event.name.equals("TEMP_PAY_CARD")) {
                if (event.name.equals("FRAGMENT_CHANGE_PAYER")) {
                    this.activity.setResult(DepositWithdrawActivity.RESULT_SHOW_CHOOSE_CARD);
                    this.activity.finish();
                    return handled;
                }
            } else if ("sms".equals(PaySession.payToken)) {
                event.name = "FRAGMENT_PAY_SMS";
            } else if ("shortPwd".equals(PaySession.payToken)) {
                event.name = "FRAGMENT_PAY_SHORTY";
            } else if ("pwd".equals(PaySession.payToken)) {
                event.name = "FRAGEMNT_PAY_PWD";
            }

            if (this.activity != null) {
                this.activity.showFragment(event);
            }
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void onClose(PairEvent event) {
        // "030011"/"060007" open the forgot-password home with true and finish with RESULT_FINISH.
        // "030010"/"060006" open it with false and keep this activity open. "-100" and "close"
        // just finish. Every other key sets RESULT_FINISH, posts key and value as the result, then
        // finishes.
        if (!"030011".equals(event.key) && !"060007".equals(event.key)) {
            if (!"030010".equals(event.key) && !"060006".equals(event.key)) {
                // the user closed the check: back to the amount; a refusal ends the job with the server's code
                if (!"-100".equals(event.key) && !"close".equals(event.key)) {
                    this.activity.setResult(DepositWithdrawActivity.RESULT_FINISH);
                    // The result code comes from getBankCardTypeCode for the current
                    // EpayHelper.bizType with false. The event's key and value become the posted
                    // code and message.
                    PayUiUtils.finishAndPostResult(this.activity, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false), event.key, event.value);
                }
                this.activity.finish();
            } else {
                ActivityUtil.openForgetPwdHome(this.activity, false);
            }
        } else {
            ActivityUtil.openForgetPwdHome(this.activity, true);
            this.activity.setResult(DepositWithdrawActivity.RESULT_FINISH);
            this.activity.finish();
        }

    }

    @Override
    public void onPayResult(SuccessEvent event) {
        // Only a finished success event closes the activity; an unfinished one leaves it open.
        if (event.finished) {
            this.activity.finish();
        }

    }

    @Override
    public void onStart() {
        if (this.activity != null) {
            // Whatever triggers onStart, the caller is told to refresh its cards and this activity
            // closes; a null activity makes the call do nothing.
            this.activity.setResult(DepositWithdrawActivity.RESULT_REFRESH_CARDS);
            this.activity.finish();
        }

    }
}
