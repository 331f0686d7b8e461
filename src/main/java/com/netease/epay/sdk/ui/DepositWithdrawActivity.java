/*
 * Runs the screen for depositing to or withdrawing from a bank card. onCreate picks a
 * DepositPresenter for bizType 2 or a WithdrawPresenter for bizType 3 and hands it this activity.
 * The presenter then drives the screen through setTitles, setBankInfo, clearMoneyInput,
 * showChooseCard and the dialog helpers. Clicks, back presses, list picks and results from child
 * activities go to the presenter rather than being handled here. The next button is enabled only
 * while a card is selected and the amount is non-empty, checked on create and in onNewIntent. The
 * card picker is a lazily built view shown in an ActionSheet.
 */
package com.netease.epay.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.presenter.DepositPresenter;
import com.netease.epay.sdk.presenter.WithdrawPresenter;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ToastUtil;
import com.netease.epay.sdk.view.actionsheet.ActionSheet;

/**
 * 存入和取出银行卡
 */
public class DepositWithdrawActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Result codes that started activities return. onActivityResult maps 1, 3 and 4 to refreshing,
     * reopening the card picker or finishing, while 2 matches no branch and goes to the
     * superclass.
     */
    public static int RESULT_REFRESH_CARDS = 1;
    public static int RESULT_UNUSED = 2;
    public static int RESULT_SHOW_CHOOSE_CARD = 3;
    public static int RESULT_FINISH = 4;

    /**
     * Picker view cached by showChooseCard; null means it is rebuilt on the next show.
     */
    private View chooseCardView;

    private BankInputCallback presenter;

    EditText moneyInput;
    Button nextButton;

    ActionSheet actionSheet;

    private TextWatcher textWatcher = new DepositAmountWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTitleBar(R.layout.epaysdk_actv_deposit_withdraw, "");
        findViewById(R.id.tv_titlebar_back_c).setOnClickListener(this);

        findViewById(R.id.rl_bank).setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_deposit_withdraw_next);
        nextButton.setOnClickListener(this);
        SdkConfig.applyButtonStyle(nextButton, true);

        moneyInput = (EditText) findViewById(R.id.et_money);
        moneyInput.addTextChangedListener(textWatcher);

        // Any bizType other than 2 or 3 ends the screen at once with code "-101" and leaves
        // presenter null.
        if (EpayHelper.bizType == 2)
            presenter = new DepositPresenter(this);
        else if (EpayHelper.bizType == 3)
            presenter = new WithdrawPresenter(this);
        else {
            PayUiUtils.finishAndPostResult(this, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false), "-101", "SDK内部出现错误退出");
            return;
        }

        if (presenter != null)
            presenter.clearInputs();

        // 输入完成且选择了银行卡，才可以点击“下一步”
        if (!BankCard.hasSelectedCard() || "".equals(moneyInput.getText().toString()))
            nextButton.setEnabled(false);
        else
            nextButton.setEnabled(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Dropping the cached picker makes showChooseCard rebuild it, and its adapter, from the
        // card list as it is now.
        chooseCardView = null;

        // 输入完成且选择了银行卡，才可以点击“下一步”
        if (!BankCard.hasSelectedCard() || "".equals(moneyInput.getText().toString()))
            nextButton.setEnabled(false);
        else
            nextButton.setEnabled(true);

        presenter.clearInputs();
    }

    public void setTitles(String title, String topTip, String hint) {
        ((TextView) findViewById(R.id.tv_titlebar_title)).setText(title);
        ((TextView) findViewById(R.id.tv_deposit_withdraw_bottom_tips)).setText(topTip);
        moneyInput.setHint(hint);
    }

    public void setBankInfo(String type, String name, String info, String bankTip) {
        TextView tip = (TextView) findViewById(R.id.tv_bank_tip);
        TextView btype = (TextView) findViewById(R.id.tv_bank_type);
        // name must be non-null. An empty name means no card is chosen, so the row invites adding
        // a debit card instead.
        if (name.equals("")) {
            btype.setText("添加储蓄卡");
            // The tip is hidden here and shown again once a card is selected.
            tip.setVisibility(View.GONE);
        } else {
            btype.setText(type);
            tip.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_bank_name)).setText(name);
        ((TextView) findViewById(R.id.tv_bank_info)).setText(info);
        tip.setText(bankTip);
    }

    public void clearMoneyInput() {
        moneyInput.setText("");
    }

    public void showChooseCard() {
        if (chooseCardView == null) {
            chooseCardView = getLayoutInflater().inflate(R.layout.epaysdk_view_deposit_choose_card, null);
            ((ImageView) chooseCardView.findViewById(R.id.iv_frag_close_c)).setOnClickListener(new DepositWithdrawClickListener(this));
            ((TextView) chooseCardView.findViewById(R.id.tv_frag_title_x)).setText("请选择银行卡");

            ListView lv = (ListView) chooseCardView.findViewById(R.id.lv_payments_list);
            View footer = getLayoutInflater().inflate(R.layout.epaysdk_view_payments_footer, null);
            footer.findViewById(R.id.ivEmpty).setVisibility(View.GONE);
            ((TextView) footer.findViewById(R.id.tv_payments_footer)).setText("添加储蓄卡");
            // The footer is the last, selectable row, so a tap on it reaches onItemClick with a
            // position one past the last card. It is added before setAdapter, which older ListView
            // versions require.
            lv.addFooterView(footer, "footer", true);

            lv.setAdapter(new PaymentMethodAdapter(this));
            lv.setOnItemClickListener(this);
            // 集中屏蔽该layout下事件。
            chooseCardView.setOnClickListener(null);

            // The sheet is created only together with the view, so hideChooseCard works only after
            // a first showChooseCard.
            actionSheet = new ActionSheet(this);
        }

        actionSheet.show(chooseCardView);
    }

    public void showFillCardDialog() {
        CardNumberFragment.newInstance().show(getSupportFragmentManager(), "fragment_fillcard");
    }

    public void hideChooseCard() {
        actionSheet.dismiss();
    }

    public void showMessageDialog(String title, String message) {
        if (getSupportFragmentManager() == null)
            return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (ft == null)
            return;

        ft.add(OnlyMessageFragment.newInstance(title, message), "sdk_onlymsg");
        // Committing while allowing state loss keeps the dialog from throwing if the activity has
        // already saved its state, but the dialog is then not restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // A negative lastCheckIndex means no card is picked, so the amount is not passed on.
            if (EpayHelper.lastCheckIndex < 0) {
                ToastUtil.showToast(this, "当前无卡可用，请先添加卡");
            } else {
                presenter.setCardType(moneyInput.getText().toString());
            }
        } else if (v.getId() == R.id.tv_titlebar_back_c) {
            presenter.onInputChanged();
        } else if (v.getId() == R.id.rl_bank) {
            // With no cards there is nothing to pick, so the tap goes straight to adding a card.
            if (BankCard.hasCards()) {
                presenter.refresh();
            } else
                ActivityUtil.openAddOnlyCardNum(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker; only when none is shown does it go to the presenter.
        if (actionSheet != null
                && actionSheet.isShowing()) {
            actionSheet.dismiss();
        } else {
            presenter.onInputChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (presenter != null)
            presenter.setStep(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_REFRESH_CARDS) {
            presenter.onInputError();
        } else if (resultCode == RESULT_SHOW_CHOOSE_CARD) {
            showChooseCard();
        } else if (resultCode == RESULT_FINISH) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
