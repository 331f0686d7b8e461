/*
 * Turns payment responses into UI steps. onResultActivity drops EpayHelper.payRequest and stores
 * the inherited result in PaySession as an OrderInfoResponse. It then routes the outcome, or adds
 * the set-short-password dialog when PaySession.hasShortPassword is false. routePayOutcome picks a
 * result fragment, a red-packet dialog, or a paying toast followed by a delayed OutcomeNotifier
 * post. handleActivityError turns nine listed retcodes into a two-button EventBus message and
 * anything else into a failure dialog plus toast.
 */
package com.netease.epay.sdk.util;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.event.TaggedEvent;
import com.netease.epay.sdk.net.OrderInfoResponse;
import com.netease.epay.sdk.net.RiskChallengeResponse;
import com.netease.epay.sdk.ui.RedPaperDialogFragment;
import com.netease.epay.sdk.ui.PayResultFragment;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.SetShortyDialog;
import com.netease.epay.sdk.ui.ToastResultDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理支付结果
 */
public class PayResultHandler extends ResponseHandler {

    public PayResultHandler() {
    }


    /**
     * Puts retcode at index 0 and retdesc at index 1 of the event data under tag
     * FRAGMENT_TWO_BTN_MESSAGE; keep that order for anything that reads the list by position.
     */
    private void postTwoButtonMessage(RiskChallengeResponse response) {
        List<String> messages = new ArrayList<String>();
        messages.add(response.retcode);
        messages.add(response.retdesc);
        TaggedEvent event = new TaggedEvent("FRAGMENT_TWO_BTN_MESSAGE");
        event.data = messages;
        EventBus.getDefault().post(event);
    }

    /**
     * This and every other relay method below only forward to postTwoButtonMessage, so all listed
     * retcodes post the identical event.
     */
    private void relayDialogMessage(RiskChallengeResponse response) {
        postTwoButtonMessage(response);
    }

    private void relayNoticeMessage(RiskChallengeResponse response) {
        postTwoButtonMessage(response);
    }

    private void relayRiskMessage(RiskChallengeResponse response) {
        postTwoButtonMessage(response);
    }

    /**
     * Adds SetShortyDialog under the tag epaysdk_setshorty.
     */
    private void showSetShortPwdDialog(BaseActivity activity) {
        PayUiUtils.addFragmentSafely(SetShortyDialog.newInstance(), "epaysdk_setshorty", activity);

    }

    private void relayStatusMessage(RiskChallengeResponse response) {
        postTwoButtonMessage(response);
    }

    private void relayAuthMessage(RiskChallengeResponse response) {
        postTwoButtonMessage(response);
    }

    private void relayTimeoutMessage(RiskChallengeResponse response) {
        postTwoButtonMessage(response);
    }

    private void relayCardMessage(RiskChallengeResponse response) {
        postTwoButtonMessage(response);
    }

    private void relayVerifyMessage(RiskChallengeResponse response) {
        postTwoButtonMessage(response);
    }

    /**
     * Because equals is called on the literal, a null retcode skips every branch and reaches
     * handleUnknownResult instead of throwing. For example, "060006" posts the two-button event,
     * while "999999" shows the failure dialog.
     */
    @Override
    protected void handleActivityError(RiskChallengeResponse response, BaseActivity activity) {

        // 已知错误码以双按钮提示发出，其余按失败处理
        if ("030010".equals(response.retcode)) {
            postTwoButtonMessage(response);
        }

        else if ("030011".equals(response.retcode)) {
            relayRiskMessage(response);
        }

        else if ("060006".equals(response.retcode)) {
            relayDialogMessage(response);
        }

        else if ("060007".equals(response.retcode)) {
            relayNoticeMessage(response);
        }

        else if ("014020".equals(response.retcode)) {
            relayStatusMessage(response);
        }

        else if ("017050".equals(response.retcode)) {
            relayAuthMessage(response);

        } else if ("123456".equals(response.retcode)) {
            relayTimeoutMessage(response);

        } else if ("036006".equals(response.retcode)) {
            relayCardMessage(response);

        } else if ("016006".equals(response.retcode)) {
            relayVerifyMessage(response);

        } else {
            handleUnknownResult(response, activity);
        }
    }


    @Override
    protected void onResultActivity(BaseActivity activity) {
        // 移除cache
        EpayHelper.payRequest = null;
        // The cast throws ClassCastException unless result is an OrderInfoResponse;
        // routePayOutcome repeats the same cast.
        PaySession.payRequest = (OrderInfoResponse) result;
        if (PaySession.hasShortPassword) {
            routePayOutcome(activity);
        } else {
            showSetShortPwdDialog(activity);
        }
    }


    protected void handleUnknownResult(RiskChallengeResponse response, BaseActivity activity) {
        // The dialog with argument 32 comes first, then a toast with the server's retdesc.
        ToastResultDialog.show(activity, 32);
        ToastUtil.showToast(activity, response.retdesc);
    }

    protected void routePayOutcome(BaseActivity activity) {
        // usedHongbao is checked first, so it wins even when hongbaos is non-empty. A null or
        // empty hongbaos list with usedHongbao false reaches the paying branch.
        if (((OrderInfoResponse) result).usedHongbao) {
            // 如果使用过红包，给用户看看结果
            PayUiUtils.addFragmentSafely(PayResultFragment.newInstance(), "pay_result", activity);
        } else if (((OrderInfoResponse) result).hongbaos != null && ((OrderInfoResponse) result).hongbaos.size() > 0) {
            PayUiUtils.addFragmentSafely(RedPaperDialogFragment.newInstance(), "pay_market", activity);
        } else {
            // 显示支付中，延时后发出支付中事件
            ToastResultDialog.show(activity, 31);
            // When the delay finishes, OutcomeNotifier posts the string event "succ_pay_paying" on
            // the default EventBus.
            new DelayedTask(1000, new OutcomeNotifier(this)).execute();
        }
    }
}
