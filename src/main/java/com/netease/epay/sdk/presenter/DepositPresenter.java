/*
 * Drives the deposit screen of DepositWithdrawActivity through the BankInputCallback methods. The
 * selected card is kept as an index in the shared EpayHelper.lastCheckIndex, which picks the card
 * details shown and the limits checked, and which the short-password and SMS presenters read
 * later. setCardType validates the entered amount against zero and that card's single and daily
 * limits, then stores it in PaySession.couponAmount and opens the paying screen whose tag depends
 * on PaySession.payToken. The remaining callbacks open the card chooser or end the activity with a
 * deposit result.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.ui.BankInputCallback;
import com.netease.epay.sdk.ui.DepositWithdrawActivity;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ToastUtil;

import java.math.BigDecimal;

public class DepositPresenter implements BankInputCallback {

    private DepositWithdrawActivity activity;

    public DepositPresenter(DepositWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clearInputs() {

        // The title is the fixed deposit label and the subtitle the session's channel name.
        activity.setTitles("充值",PaySession.payChannelName, "");

        // A negative index means no card is chosen yet, so every bank field is blanked instead of
        // indexing BankCard with it.
        if (EpayHelper.lastCheckIndex < 0) {
            activity.setBankInfo("", "", "", "");
        } else {
           activity.setBankInfo(BankCard.getBankName(EpayHelper.lastCheckIndex), BankCard.getCardTypeName(EpayHelper.lastCheckIndex),
                   BankCard.getCardTailNumber(EpayHelper.lastCheckIndex), BankCard.getBankLogo(EpayHelper.lastCheckIndex));
        }
    }

    @Override
    public void setStep(int checkedIndex) {

        // the entry after the last card opens the add-card flow
        if (checkedIndex >= BankCard.getCardCount()) {
            ActivityUtil.openAddOnlyCardNum(activity);
            activity.hideChooseCard();
        } else if (BankCard.isEnabled(checkedIndex)){
            // Storing the index here is what the amount limits below and the later payment
            // requests read.
            EpayHelper.lastCheckIndex = checkedIndex;
            activity.setBankInfo(BankCard.getBankName(checkedIndex), BankCard.getCardTypeName(checkedIndex),
                    BankCard.getCardTailNumber(checkedIndex), BankCard.getBankLogo(checkedIndex));

            activity.hideChooseCard();
        }
    }

    @Override
    public void setCardType(String amount) {

        // A non-numeric or empty string makes the BigDecimal constructor throw
        // NumberFormatException, handled below with a toast instead of a dialog.
        try {
            BigDecimal amountNum = new BigDecimal(amount);
            // compareTo ignores scale, so 0, 0.0 and 0.00 are all rejected here, as are negative
            // amounts.
            if (amountNum.compareTo(new BigDecimal("0.00")) <= 0) {
                activity.showMessageDialog("INPUT_ERROR",
                       "请输入正确的金额");
            }
            else if (amountNum.compareTo(BankCard.getSingleLimit(EpayHelper.lastCheckIndex)) > 0) {
                activity.showMessageDialog("INPUT_ERROR",
                       activity.getString(R.string.epaysdk_over_deal_limit) + BankCard.getSingleLimit(EpayHelper.lastCheckIndex) + "元），请尝试使用其他银行卡支付或重新输入充值金额");
            }
            else if (amountNum.compareTo(BankCard.getDailyLimit(EpayHelper.lastCheckIndex)) > 0) {
                activity.showMessageDialog("INPUT_ERROR",
                        "已超该卡单日充值限额（" + BankCard.getDailyLimit(EpayHelper.lastCheckIndex) + "元），请尝试使用其他银行卡支付或重新输入充值金额");
            }
            else{
                // An unmatched payToken leaves the tag empty and openPaying is still called with
                // it.
                String nextFragmentTag="";
                if ("sms".equals(PaySession.payToken))
                    nextFragmentTag = "FRAGMENT_PAY_SMS";
                else if ("shortPwd".equals(PaySession.payToken))
                    nextFragmentTag = "FRAGMENT_PAY_SHORTY";
                else if ("pwd".equals(PaySession.payToken))
                    nextFragmentTag = "FRAGEMNT_PAY_PWD";
                // The amount is stored as 0.00 plus the input, so 12.5 becomes 12.50 because add
                // keeps the larger scale, while 12.345 stays 12.345.
                PaySession.couponAmount = new BigDecimal("0.00");
                PaySession.couponAmount = PaySession.couponAmount.add(amountNum);
                ActivityUtil.openPaying(activity, nextFragmentTag);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.showToast(activity, "请输入正确的金额");
        }
    }

    @Override
    public void refresh() {
        activity.showChooseCard();
    }

    @Override
    public void onInputChanged() {
        // onInputChanged ends the activity with the deposit-fail code and the "-100" user-exit
        // pair.
        PayUiUtils.finishAndPostResult(activity, SdkConstants.RET_CODE_DEPOSIT_FAIL , "-100", "用户手动退出该业务");
    }

    @Override
    public void onInputError() {
        // onInputError ends the activity with the deposit success code.
        PayUiUtils.finishWithMsg(activity, SdkConstants.RET_CODE_DEPOSIT_SUCC);
    }
}
