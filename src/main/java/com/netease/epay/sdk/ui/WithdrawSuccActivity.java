/*
 * Shows the result of a withdrawal for the card at EpayHelper.lastCheckIndex: its expected arrival
 * time, bank name, card type and tail number. It also shows the amount from
 * PaySession.couponAmount in yuan. The title bar done text and the done button both route to
 * onBackPressed, which ends the flow with RET_CODE_WITHDRAW_SUCC.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.util.PayUiUtils;

public class WithdrawSuccActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar(R.layout.epaysdk_actv_withdraw_succ, "提现结果");

        TextView back = (TextView) findViewById(R.id.tv_titlebar_back_c);
        // INVISIBLE hides the back button but keeps its space in the title bar. Leaving then goes
        // through the done controls or system back, and both report success.
        back.setVisibility(View.INVISIBLE);

        TextView expectedTime = (TextView) findViewById(R.id.tv_expectedtime);
        TextView withdrawBankType = (TextView) findViewById(R.id.tv_bank_type);
        TextView withdrawBankInfo = (TextView) findViewById(R.id.tv_bank_info);
        TextView withdrawAmount = (TextView) findViewById(R.id.tv_amount);
        expectedTime.setText(BankCard.getExpectedTime(EpayHelper.lastCheckIndex));
        withdrawBankType.setText(BankCard.getBankName(EpayHelper.lastCheckIndex));
        withdrawBankInfo.setText(BankCard.getCardTypeName(EpayHelper.lastCheckIndex) + " "
                + BankCard.getTailNumberText(EpayHelper.lastCheckIndex));
        withdrawAmount.setText(PaySession.couponAmount + "元");

        TextView right = (TextView) findViewById(R.id.tv_titlebar_done);
        right.setVisibility(View.VISIBLE);
        Button rightBtn = (Button) findViewById(R.id.btn_withdraw_done);
        SdkConfig.applyButtonStyle(rightBtn, true);

        right.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    /**
     * Both listeners share this handler without checking which view was clicked.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back handling so system back also reports the withdrawal as
        // successful instead of just closing the screen.
        PayUiUtils.finishWithMsg(this, SdkConstants.RET_CODE_WITHDRAW_SUCC);
    }

}
