/*
 * Backs the deposit/withdraw screen when withdrawing. It fills the titles and the chosen card's
 * info, checks the typed amount against session limits, stores it in PaySession.couponAmount and
 * opens the paying screen with the verify fragment for PaySession.payToken.
 * EpayHelper.lastCheckIndex holds the chosen card. The password, short-password and SMS presenters
 * later read it and couponAmount, so the amount check and card choice have to happen first.
 */
package com.netease.epay.sdk.presenter;

import android.content.Intent;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.ui.BankInputCallback;
import com.netease.epay.sdk.ui.DepositWithdrawActivity;
import com.netease.epay.sdk.ui.WithdrawSuccActivity;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ToastUtil;

import java.math.BigDecimal;

public class WithdrawPresenter implements BankInputCallback {
    private DepositWithdrawActivity activity;

    public WithdrawPresenter(DepositWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clearInputs() {
        // The titles show promotionAmount, voucherAmount as the amount that can be withdrawn, and
        // cashAmount as the amount the withdrawal must exceed.
        this.activity.setTitles("提现", PaySession.promotionAmount + "元；可提现金额" + PaySession.voucherAmount + "", "提现金额须大于" + PaySession.cashAmount + "");
        // A negative index means no card is chosen, so all four bank fields are blanked.
        if (EpayHelper.lastCheckIndex < 0) {
            this.activity.setBankInfo("", "", "", "");
        } else {
            this.activity.setBankInfo(BankCard.getBankName(EpayHelper.lastCheckIndex), BankCard.getCardTypeName(EpayHelper.lastCheckIndex), BankCard.getCardTailNumber(EpayHelper.lastCheckIndex), BankCard.getBankLogo(EpayHelper.lastCheckIndex));
        }

    }

    @Override
    public void onInputChanged() {
        // Despite the name, this ends the whole flow: it posts the withdraw fail code with "-100"
        // and the message that the user quit by hand.
        PayUiUtils.finishAndPostResult(this.activity, SdkConstants.RET_CODE_WITHDRAW_FAIL, "-100", "用户手动退出该业务");
    }

    @Override
    public void onInputError() {
        // Opens WithdrawSuccActivity and closes this screen.
        Intent intent = new Intent(this.activity, WithdrawSuccActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override
    public void refresh() {
        this.activity.showChooseCard();
    }

    @Override
    public void setCardType(String amountText) {
        try {
            // The checks run in order: the amount must be above cashAmount, at most voucherAmount,
            // and at most promotionAmount. With 1, 100 and 50, "0.5" fails the first check, "120"
            // the second, "80" the third, and "30" passes. Each failure opens an INPUT_ERROR
            // dialog, which WithdrawErrorPresenter answers by clearing the input.
            BigDecimal amount = new BigDecimal(amountText);
            if (amount.compareTo(PaySession.cashAmount) <= 0) {
                this.activity.showMessageDialog("INPUT_ERROR", "最小提现金额须大于" + PaySession.cashAmount + "");
            } else if (amount.compareTo(PaySession.voucherAmount) > 0) {
                this.activity.showMessageDialog("INPUT_ERROR", "可提现金额为" + PaySession.voucherAmount + "");
            } else if (amount.compareTo(PaySession.promotionAmount) > 0) {
                this.activity.showMessageDialog("INPUT_ERROR", this.activity.getString(R.string.epaysdk_withdraw_deal_limit) + PaySession.promotionAmount + "");
            } else {
                // Adding to 0.00 keeps at least two decimals: "30" is stored as 30.00, while
                // "1.234" stays 1.234.
                PaySession.couponAmount = new BigDecimal("0.00");
                PaySession.couponAmount = PaySession.couponAmount.add(amount);
                // With no cards, nothing follows once the amount is stored. With a chosen card
                // whose info is incomplete, the fill-card dialog opens instead of the paying
                // screen.
                if (BankCard.hasCards()) {
                    if (BankCard.isInfoComplete(EpayHelper.lastCheckIndex)) {
                        String fragmentName = "";
                        // A payToken other than the three names leaves fragmentName empty, and
                        // openPaying is still called with it.
                        if ("sms".equals(PaySession.payToken)) {
                            fragmentName = "FRAGMENT_PAY_SMS";
                        } else if ("shortPwd".equals(PaySession.payToken)) {
                            fragmentName = "FRAGMENT_PAY_SHORTY";
                        } else if ("pwd".equals(PaySession.payToken)) {
                            fragmentName = "FRAGEMNT_PAY_PWD";
                        }

                        ActivityUtil.openPaying(this.activity, fragmentName);
                    } else {
                        this.activity.showFillCardDialog();
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.showToast(this.activity, "请输入正确的金额");
        }

    }

    @Override
    public void setStep(int index) {
        // An index at or past the card count is the add-card entry: with 2 cards, index 2 opens
        // the add-card screen. A disabled card is ignored and the list stays open. An enabled card
        // becomes lastCheckIndex and fills the bank info.
        if (index >= BankCard.getCardCount()) {
            ActivityUtil.openAddOnlyCardNum(this.activity);
            this.activity.hideChooseCard();
        } else if (BankCard.isEnabled(index)) {
            EpayHelper.lastCheckIndex = index;
            this.activity.setBankInfo(BankCard.getBankName(index), BankCard.getCardTypeName(index), BankCard.getCardTailNumber(index), BankCard.getBankLogo(index));
            this.activity.hideChooseCard();
        }

    }
}
