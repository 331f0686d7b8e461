/*
 * First step of card binding: the user types a card number, which is sent to
 * SdkConstants.queryCardInfoPath and answered through OnlyCardNumResponseListener. Title and guide
 * text depend on EpayHelper.bizType and the forget-password flag. Back handling either posts a
 * cancel result or just finishes, based on the same state plus a lock read from the intent.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.PayUiUtils;

/**
 * 第一步，输入银行卡号
 */
public class AddOnlyCardNumActivity extends AddCardNumBaseActivity {

    //用来锁定的逻辑
    private boolean forgetPwdLock = false;

    private IOnResponseListener cardNumListener = new OnlyCardNumResponseListener(this, this);

    @Override
    boolean shouldSkip() {
        if (getIntent() != null) {
            // An intent flag asking to close the whole flow finishes this screen at once and
            // reports it as skipped.
            if (getIntent().getBooleanExtra("epaysdk_it_onlyaddcard_finish_all_page", false)) {
                finish();
                return true;
            }
        }
        return super.shouldSkip();
    }

    @Override
    protected boolean shouldShowInput() {
        return !skipped && super.shouldShowInput();
    }

    @Override
    protected void onBackClicked() {
        if (EpayHelper.isOnForgetPwdWay) {
            // On the forget-password path, the intent lock or bizType 902 or 903 ends with a
            // cancel result coded by getBankCardTypeCode and key -100; otherwise the screen just
            // closes. Off that path, only bizType 803 posts the add-card failure.
            if (forgetPwdLock || EpayHelper.bizType == 903 || EpayHelper.bizType == 902) {
                PayUiUtils.finishAndPostResult(this, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false), "-100", "用户手动退出该业务");
            } else {
                finish();
            }
        } else {
            if (EpayHelper.bizType == 803) {
                PayUiUtils.finishAndPostResult(this, SdkConstants.RET_CODE_ADD_CARD_FAIL, "-100", "用户手动退出该业务");
            } else {
                finish();
            }
        }
        // Cleared after every back action, so re-entering this flow starts off the forget-password
        // path unless something sets the flag again.
        EpayHelper.isOnForgetPwdWay = false;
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
        onBackClicked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String topGuideMsg = "请添加持卡人本人的银行卡";
        if (EpayHelper.bizType == 902) {
            title = "设置支付密码";
            topGuideMsg = "请添加持卡人本人的银行卡以设置密码";
        } else if (EpayHelper.bizType == 903 || EpayHelper.isOnForgetPwdWay) {
            title = "忘记支付密码";
            topGuideMsg = "请添加持卡人本人的银行卡以找回密码";
        }
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            forgetPwdLock = getIntent().getBooleanExtra("forget_psw_lock", false);
        }
        if (!skipped) {
            if (!TextUtils.isEmpty(PaySession.ticket)) {
                nameText.setText(PaySession.ticket);
            } else {
                hideTips();
            }
            topGuideText.setText(topGuideMsg);
            //特殊处理进入绑卡流程和忘记密码流程
            if (!"添加银行卡".equals(title)) {
                // Both title branches above leave title different from 添加银行卡, so those flows lose
                // the step indicator and get a left-aligned guide without icons.
                findViewById(R.id.step_show_view).setVisibility(View.GONE);
                topGuideText.setCompoundDrawables(null, null, null, null);
                topGuideText.setGravity(Gravity.LEFT);
            }
        }
    }
}
