/*
 * First step of the forgot/set payment password flow. It lists the user's bank cards and tracks
 * the selected row both in the adapter and in EpayHelper.lastCheckWhenForgetPwd. On next it opens
 * the validation step for that card, passing along the incoming intent. Back either just closes
 * this screen or, when the flow is locked or bizType is 902 or 903, ends the whole business with a
 * failure result.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;

/**
 * 忘记密码第一步，选择银行卡
 */
public class ForgetPwdHomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private BankCardAdapter adapter;
    private boolean isLocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 重设/修改密码finish all
        if (getIntent() != null) {
            // With this extra set the activity finishes as soon as it is created, before any
            // layout is built.
            if (getIntent().getBooleanExtra("epaysdk_it_forgetpwd_finish_all_page", false)) {
                finish();
                return;
            }
            isLocked = getIntent().getBooleanExtra("forget_psw_lock", false);
        }

        String title;
        String topGuide;
        // bizType 902 is the set-password case; every other value gets the forgot-password
        // wording.
        if (EpayHelper.bizType == 902) {
            title = "设置支付密码";
            topGuide = "请重新绑定银行卡以设置密码";
        } else {
            title = "忘记支付密码";
            topGuide = "请重新绑定银行卡以找回密码";
        }

        setupTitleBar(R.layout.epaysdk_actv_forget_pwd_home, title);

        findViewById(R.id.tv_titlebar_back_c).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_forgetpwdhome_top_guide_x)).setText(topGuide);
        ListView lv = (ListView) findViewById(R.id.lv_forgetpwdhome_card_list);
        lv.setOnItemClickListener(this);
        Button nextBtn = (Button) findViewById(R.id.btn_forgetpwdhome_next_c);
        nextBtn.setOnClickListener(this);
        SdkConfig.applyButtonStyle(nextBtn, true);

        adapter = new BankCardAdapter(this);
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_titlebar_back_c) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_forgetpwdhome_next_c) {
            BankCard card = BankCard.getCard(adapter.selectedIndex);
            // Only a cardType of exactly "credit" counts as a credit card; any other value, null
            // included, is treated as not credit.
            boolean isCreditCard = "credit".equals(card.cardType);

            ActivityUtil.openForgetPwdValidate(getIntent(), this, card.bankId, card.quickPayId, isCreditCard);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Re-tapping the selected row does nothing, so no needless redraw happens.
        if (adapter.selectedIndex != position) {
            adapter.selectedIndex = position;
            EpayHelper.lastCheckWhenForgetPwd = position;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // In these cases back ends the business with a "-100" user-exit result instead of just
        // closing this screen.
        if (isLocked
                || EpayHelper.bizType == 903
                || EpayHelper.bizType == 902) {
            // 中断用户操作，返回failure
            PayUiUtils.finishAndPostResult(this, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false), "-100", "用户手动退出该业务");
        } else {
            finish();
        }

        // Cleared on both paths, so the SMS step no longer sees the forgot-password flag.
        EpayHelper.isOnForgetPwdWay = false;
    }
}
