/*
 * Decides which pay screen follows a pay-method query. startQuery sends the request, and
 * ResolverResponseListener passes the reply to handleQueryResult. That method may pick a card
 * using intent extras and static EpayHelper state, then either calls finishOrNavigate directly or
 * first requests the amount for that card; CardRequestListener calls finishOrNavigate when that
 * reply succeeds. The choice is left in the shared static fields PaySession.userToken and
 * EpayHelper.lastCheckIndex, which later screens read.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.ui.ProgressActivity;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;

public class PayMethodResolver {
    /**
     * Package-visible so CardRequestListener can close this activity with a fail result.
     */
    ProgressActivity activity;
    private String defaultPayBankInfo;
    private IOnResponseListener responseListener;
    private String quickPayId;

    public PayMethodResolver(ProgressActivity activity) {
        this.activity = activity;
        // Both extras are read once here, so later changes to the intent are not seen.
        defaultPayBankInfo = this.activity.getIntent().getStringExtra("epaysdk_it_addcard_default_pay_bank_info");
        quickPayId = this.activity.getIntent().getStringExtra("epaysdk_it_addcard_cashier_quickPayID");
        responseListener = new ResolverResponseListener(this, activity);
    }

    public void startQuery() {
        BaseRequest request = new BaseRequest(true);
        request.startRequest(SdkConstants.getPayMethodPath, responseListener);
    }

    final void handleQueryResult(String response) {
        // A reply can arrive after the screen is closing; returning early keeps the code from
        // touching a finished activity.
        if (activity == null || activity.isFinishing()) return;
        activity.dismissLoading();

        CardCheckResponse cardCheckResponse = new CardCheckResponse(response);
        // A failed query ends the flow at once with the server's code and text.
        if (!cardCheckResponse.isSuccess()) {
            PayUiUtils.finishAndPostResult(activity, SdkConstants.RET_CODE_PAY_FAIL, cardCheckResponse.retcode, cardCheckResponse.retdesc);
            return;
        }

        String cardidToPay = null;
        // For bizType 802 a card matches only when quickPayId and card id joined by a comma equal
        // the extra, e.g. QP1 and QP1 give "QP1,QP1". Disabled cards never match.
        if (EpayHelper.bizType == 802) {
            // With no default card to match there is nothing to pay with, so the user is sent to
            // add a card and this screen closes.
            if (TextUtils.isEmpty(defaultPayBankInfo)) {
                ActivityUtil.openAddPayCardNumber(activity);
                activity.finish();
                return;
            }

            for (int i = 0; i < BankCard.getCardCount(); i++) {
                BankCard card = BankCard.getCard(i);
                if (defaultPayBankInfo.equals(card.quickPayId + "," + card.getCardId()) && BankCard.isEnabled(i)) {
                    PaySession.userToken = "quickpay";
                    EpayHelper.lastCheckIndex = i;
                    cardidToPay = card.getCardId();
                    break;
                }
            }

        } else if (EpayHelper.bizType == 1 && !TextUtils.isEmpty(EpayHelper.cachierPayment)) {
            // userToken takes the cashier choice first; the quickpay branch below may replace it
            // with pay_chooser.
            PaySession.userToken = EpayHelper.cachierPayment;

            if ("quickpay".equals(EpayHelper.cachierPayment)) {
                for (int i = 0; i < BankCard.getCardCount(); i++) {
                    // The null check guards the equals call; a null quickPayId never matches,
                    // because equals with a null argument is false.
                    if (BankCard.getCardIdAt(i) != null && BankCard.getCardIdAt(i).equals(quickPayId) && BankCard.isEnabled(i)) {
                        EpayHelper.lastCheckIndex = i;
                        cardidToPay = quickPayId;
                        break;
                    }
                }
                // No card chosen means no enabled card matched.
                if (TextUtils.isEmpty(cardidToPay)) {
                    PaySession.userToken = "pay_chooser";
                }
            }
        }

        // Without a card id, navigation rests on userToken alone; with one, the amount request
        // runs first and its listener then navigates.
        if (TextUtils.isEmpty(cardidToPay)) {
            finishOrNavigate();
        } else {
            requestQuickPay(cardidToPay);
        }
    }

    final void finishOrNavigate() {
        // Only the NATURAL and NOT_ACTIVE modes navigate; any other mode is shown as a message and
        // the activity stays open.
        if ("NATURAL".equals(PaySession.payMode) || "NOT_ACTIVE".equals(PaySession.payMode)) {
            // If userToken matches none of the branches below, navTarget stays empty and is still
            // passed to openPayingPage.
            String navTarget = ""; // 跳转的目标

            if ("balance".equals(PaySession.userToken)) {
                navTarget = "TEMP_PAY_BALANCE";
                // -1 marks balance; ShortPwdPresenter treats any negative index as the balance
                // method.
                EpayHelper.lastCheckIndex = -1;
            } else if ("quickpay".equals(PaySession.userToken)) {
                navTarget = "TEMP_PAY_CARD";
                // A negative index, such as -1 left from a balance choice, is raised to 0, so the
                // first card is used.
                if (EpayHelper.lastCheckIndex <= 0) {
                    EpayHelper.lastCheckIndex = 0;
                }
            } else if ("pay_chooser".equals(PaySession.userToken) || "add_new_card".equals(PaySession.userToken)) {
                navTarget = "FRAGMENT_CHANGE_PAYER";
            } else if ("new_account_add_new_card".equals(PaySession.userToken)) {
                // This case opens add-card and returns before openPayingPage is reached.
                ActivityUtil.openAddPayCardNumber(activity);
                activity.finish();
                return;
            }

            ActivityUtil.openPayingPage(activity, navTarget);
            activity.finish();
        } else {
            activity.showOnlyMessage(PaySession.payMode, "");
        }
    }

    /**
     * Asks the amount path for the chosen card with paymethod quickpay; the reply goes to
     * CardRequestListener.
     */
    private void requestQuickPay(String cardId) {
        BaseRequest request = new BaseRequest(true);
        request.addParam("paymethod", "quickpay");
        request.addParam("cardId", cardId);
        request.startRequest(SdkConstants.getPayAmountPath, new CardRequestListener(this));
    }
}
