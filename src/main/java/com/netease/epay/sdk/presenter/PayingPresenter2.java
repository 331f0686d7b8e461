/*
 * Receives UI events for the paying screen and turns them into actions on the PayingActivity
 * passed in at construction. Start closes the activity with the pay-success code. Close events
 * either open the forget-password home or finish with a failure result. Check events rewrite
 * temporary fragment names into concrete ones, based on PaySession and EpayHelper state, before
 * the activity is asked to show them.
 */
package com.netease.epay.sdk.presenter;

import android.text.TextUtils;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.event.SuccessEvent;
import com.netease.epay.sdk.event.TaggedEvent;
import com.netease.epay.sdk.ui.PayEventHandler;
import com.netease.epay.sdk.ui.PayingActivity;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;

/**
 * 得到UI层事件的回调, 分发给payingAct
 */
public class PayingPresenter2 implements PayEventHandler {

    private PayingActivity activity;

    public PayingPresenter2(PayingActivity payingAct) {
        activity = payingAct;
    }

    @Override
    public void onStart() {
        PayUiUtils.finishWithMsg(activity, SdkConstants.RET_CODE_PAY_SUCC);
    }

    @Override
    public void onClose(PairEvent event) {
        // The first two keys open the forget-password home with true and finish this activity. The
        // next two open it with false and keep the activity alive. Any other key finishes with the
        // failure code and passes on the event's key and value.
        if ("030011".equals(event.key) || "060007".equals(event.key)) {
            ActivityUtil.openForgetPwdHome(activity, true);
            activity.finish();
        } else if ("030010".equals(event.key) || "060006".equals(event.key)) {
            ActivityUtil.openForgetPwdHome(activity, false);
        } else {
            PayUiUtils.finishAndPostResult(activity, SdkConstants.RET_CODE_PAY_FAIL, event.key, event.value);
        }
    }

    @Override
    public void onPayResult(SuccessEvent event) {
        if (event.finished) {
            activity.finish();
        }
    }

    @Override
    public boolean onCheck(TaggedEvent e) {
        // Returns true for any event with a non-empty name, even when activity is null and nothing
        // is shown.
        if (e != null && !TextUtils.isEmpty(e.name)) {
            if ("TEMP_PAY_BALANCE".equals(e.name)) {
                if (PaySession.hasShortPassword) {
                    e.name = "FRAGMENT_PAY_SHORTY";
                } else if ("NATURAL".equals(PaySession.payMode)) {
                    e.name = "FRAGEMNT_PAY_PWD";
                } else {
                    //此处就把lastCheckIndex直接重置
                    EpayHelper.lastCheckIndex = -1;
                    e.name = "FRAGMENT_PAY_SMS";
                }
            }

            if ("TEMP_PAY_CARD".equals(e.name)) {
                int index = EpayHelper.lastCheckIndex;
                if (BankCard.getCardCount() > index) {
                    if (PaySession.hasShortPassword) {
                        e.name = "FRAGMENT_PAY_SHORTY";
                    } else {
                        e.name = "FRAGMENT_PAY_SMS";
                    }
                }
            }
            if (activity != null) {
                activity.showFragment(e);
            }
            return true;
        }
        return false;
    }
}
