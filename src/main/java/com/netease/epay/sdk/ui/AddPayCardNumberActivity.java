/*
 * First step of binding a card inside payment: the user types a card number, which is sent to
 * SdkConstants.queryCardInfoPath and answered through AddPayCardNumberResponseListener. Intent
 * flags can instead make this screen end the whole flow with success, with failure, or with a jump
 * to paying. shouldSkip checks these flags before deferring to the base class.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;

/**
 * 第一步，输入银行卡号
 */
public class AddPayCardNumberActivity extends AddCardNumBaseActivity {

    private IOnResponseListener cardNumListener = new AddPayCardNumberResponseListener(this, this);

    /**
     * Shows a two-button dialog asking whether to give up binding; both the title-bar back and the
     * system back key call it.
     */
    private void queryCardInfo() {
        TwoButtonDialog.newInstance("exit_add_card", "是否放弃绑定银行卡", "exit_add_card")
                .show(getSupportFragmentManager(), "frag_exit_add_card_confirm");
    }

    @Override
    boolean shouldSkip() {
        if (getIntent() != null) {
            // Flags are checked in the order success, failure, go-paying, and the first true one
            // returns true. For example, the failed flag ends with RET_CODE_PAY_FAIL plus the
            // error code and message from the intent.
            if (getIntent().getBooleanExtra("epaysdk_it_addcard_finish_all_page_succ", false)) {
                PayUiUtils.finishWithMsg(this, SdkConstants.RET_CODE_PAY_SUCC);
                return true;
            } else if (getIntent().getBooleanExtra("epaysdk_it_addcard_finish_all_page_failed", false)) {
                PayUiUtils.finishAndPostResult(this, SdkConstants.RET_CODE_PAY_FAIL, getIntent().getStringExtra("epaysdk_it_addcard_finish_all_page_failed_errorCode"),
                        getIntent().getStringExtra("epaysdk_it_addcard_finish_all_page_failed_errorMsg"));
                return true;
            } else if (getIntent().getBooleanExtra("epaysdk_it_addcard_finish_all_go_paying", false)) {
                //通用绑卡跳转付
                ActivityUtil.openProgressWithBankInfo(this, getIntent().getStringExtra("epaysdk_it_addcard_default_pay_bank_info"));
                finish();
                return true;
            }
        }

        return super.shouldSkip();
    }

    @Override
    protected void onBackClicked() {
        queryCardInfo();
    }

    @Override
    protected void onNextClicked() {
        if (cardNumEdit.isValid()) {
            BaseRequest queryCardRequest = new BaseRequest(true, true);
            queryCardRequest.addParam("cardNo", cardNumEdit.getTextWithoutSpace());
            queryCardRequest.startRequest(SdkConstants.queryCardInfoPath, cardNumListener);
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        queryCardInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a non-empty PaySession.ticket, the name field shows it; otherwise the tips are
        // hidden.
        if (!skipped) {
            if (!TextUtils.isEmpty(PaySession.ticket)) {
                nameText.setText(PaySession.ticket);
            } else {
                hideTips();
            }
        }
    }
}
