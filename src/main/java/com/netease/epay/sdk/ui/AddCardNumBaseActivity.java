/*
 * Base screen for typing a bank card number. onCreate binds the views and then sends a bank-info
 * query. The reply comes back through AddCardNumQueryListener, which sets the input hint, stores
 * the raw reply in lastResponse and fills the supported-bank text. Subclasses decide what back and
 * next do. A subclass may return true from shouldSkip to bypass all view setup; skipped is then
 * set and every view field stays null.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.Choice;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.SupportBanksResponse;
import com.netease.epay.sdk.view.ContentWithSpaceEditText;

/**
 * Description: 添加银行帐号界面
 */
public abstract class AddCardNumBaseActivity extends BaseActivity implements View.OnClickListener {

    private TextView backButton;
    TextView topGuideText;
    TextView nameText;
    ContentWithSpaceEditText cardNumEdit;
    TextView supportBankText;
    TextView supportBankTipText;
    private TextView nameInfoText;
    private View divider;
    private ImageView nameTipsIcon;
    Button nextButton;
    /**
     * Raw text of the latest bank-info reply that listed at least one bank group, written by
     * AddCardNumQueryListener; null until then.
     */
    String lastResponse;

    /**
     * Built with this activity both as the screen to update and as the activity used for showing
     * errors.
     */
    private IOnResponseListener queryListener = new AddCardNumQueryListener(this, this);
    String title = "添加银行卡";

    /**
     * True once onCreate returned early because shouldSkip said so; in that case no layout or
     * views exist.
     */
    boolean skipped = false;

    /**
     * The hint changes only when exactly one bank group comes back: a "debit" title gives the
     * debit-card hint and a "credit" title gives the credit-card hint. Any other title, no groups
     * or several groups leave the layout's hint unchanged.
     */
    void showCardTypeHint(SupportBanksResponse response) {
        //如果只支持了某一种卡，给予提示
        if (response.bankGroups != null && response.bankGroups.size() == 1) {
            if ("debit".equals(((Choice) response.bankGroups.get(0)).title)) {
                cardNumEdit.setHint("输入储蓄卡卡号");
            } else if ("credit".equals(((Choice) response.bankGroups.get(0)).title)) {
                cardNumEdit.setHint("输入信用卡卡号");
            }
        }

    }

    private void queryCardInfo() {
        BaseRequest queryReq = new BaseRequest(true, true);
        queryReq.startRequest(SdkConstants.queryBankInfoPath, queryListener);
    }

    /**
     * Returning false keeps the normal setup path; a subclass that returns true stops onCreate
     * right after super.onCreate.
     */
    boolean shouldSkip() {
        return false;
    }

    /**
     * Whether the card number input is shown; subclasses narrow it.
     */
    protected boolean shouldShowInput() {
        return true;
    }

    protected abstract void onBackClicked();

    protected abstract void onNextClicked();

    /**
     * Uses views bound in onCreate, so it must only run on a screen that was not skipped.
     */
    void hideTips() {
        nameText.setVisibility(View.GONE);
        nameInfoText.setVisibility(View.GONE);
        nameTipsIcon.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackClicked();
        } else if (v == nextButton) {
            onNextClicked();
        } else if (v == nameTipsIcon) {
            TitleMsgDialog.newInstance("持卡人说明", new SpannableString(PaySession.getBindCardTip())).show(getSupportFragmentManager(), "frag_addcardnum_name");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here also skips setupTitleBar, so no layout is set and no query is sent.
        if (shouldSkip()) {
            skipped = true;
            return;
        }

        setupTitleBar(R.layout.epaysdk_actv_addcard_num, title); //title也设置在这里
        topGuideText = (TextView) findViewById(R.id.tv_addcardnum_top_guide);
        nameText = (TextView) findViewById(R.id.tv_addcardnum_name);
        nameInfoText = (TextView) findViewById(R.id.tv_addcardnum_name_info);
        divider = findViewById(R.id.divider_addcardnum_three);
        nameTipsIcon = (ImageView) findViewById(R.id.iv_addcardnum_name_tips_c);
        nameTipsIcon.setOnClickListener(this);
        cardNumEdit = (ContentWithSpaceEditText) findViewById(R.id.et_addcardnum_num);
        nextButton = (Button) findViewById(R.id.btn_addcardnum_next_c);
        nextButton.setOnClickListener(this);
        SdkConfig.applyButtonStyle(nextButton, true);

        backButton = (TextView) findViewById(R.id.tv_titlebar_back_c);
        backButton.setOnClickListener(this);
        // Both support-bank text views must be bound before the query starts, because the reply
        // writes into them and into cardNumEdit's hint.
        supportBankTipText = (TextView) findViewById(R.id.tv_support_bank_tip);
        supportBankText = (TextView) findViewById(R.id.tv_support_bank_infos);
        //发送查询bankInfo请求
        queryCardInfo();
        showKeyboardWhenReady(cardNumEdit);
    }
}
