/*
 * Collects the holder details needed to bind a bank card. The card type, debit/credit flag, card
 * number, bank id, account name and supported-bank list arrive through the launching Intent, and
 * fillCardInfo turns them into numbered rows of an InputBankItemsView. Picking a bank in
 * BankChooseDialog comes back through onEvent, which updates bankId and rebuilds the rows when the
 * card switches between debit and credit. validateInput checks whichever rows exist, and
 * submitBindRequest sends them together with the discount selections held in static entity state.
 */
package com.netease.epay.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.entity.Hongbao;
import com.netease.epay.sdk.entity.Voucher;
import com.netease.epay.sdk.event.EntityEvent;
import com.netease.epay.sdk.net.AntiSpamRequest;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.ToastUtil;
import com.netease.epay.sdk.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.view.bankinput.BankInputItem;
import com.netease.epay.sdk.view.bankinput.InputBankItemsView;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * fillCardInfo compares this against the same literal; any other title clears the passed
	 * account name and always adds rows 2 and 3.
	 */
	String titleText = "填写银行卡信息";
	/**
	 * True only when the Intent carried a non-empty supportBanks list; it gates both attaching the
	 * card-type click listener and opening BankChooseDialog in onClick.
	 */
	boolean cardTypeClickable;
	/**
	 * validDate is only read in this class; for a credit card it must be non-empty before
	 * validateInput passes, and it is sent as "validDate".
	 */
	String bankId, cardNumber, validDate;
	String supportBanks, accountName;
	private TextView backView;

	Button nextButton;
	ContentWithSpaceEditText certNoInput, phoneInput;
	InputBankItemsView bankItemsView;
	private TextView servicePactView;
	TextView tipsView, cardTypeView, accountNameView, holderNameView;
	private CheckBox agreeCheckBox;
	EditText cvv2Input;
	/**
	 * hasAccountName is fixed once in onCreate; under the default title it removes rows 2 and 3
	 * from every rebuild.
	 */
	boolean isCredit, hasAccountName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupTitleBar(R.layout.epaysdk_actv_addcard_second, titleText);

		bankItemsView = (InputBankItemsView) findViewById(R.id.input_bank_items_view);
		nextButton = (Button) this.findViewById(R.id.btn_addcard_next_c);

		nextButton.setOnClickListener(this);
		SdkConfig.applyButtonStyle(nextButton, true);

		backView = (TextView) this.findViewById(R.id.tv_titlebar_back_c);
		backView.setOnClickListener(this);

		servicePactView = (TextView) this.findViewById(R.id.tv_addcard_serv_pact_c);
		servicePactView.setOnClickListener(this);

		agreeCheckBox = (CheckBox) this.findViewById(R.id.cb_addcard_agree_pact);
		tipsView = (TextView) this.findViewById(R.id.tv_addcreditcard_top_tips);

		Intent intent = getIntent();
		String cardType = intent.getStringExtra("epaysdk_it_addcard_card_type");
		isCredit = intent.getBooleanExtra("epaysdk_it_addcard_is_credit", false);
		cardNumber = intent.getStringExtra("epaysdk_it_addcard_card_number");

		bankId = intent.getStringExtra("epaysdk_it_addcard_bank_id");
		accountName = intent.getStringExtra("epaysdk_it_addcard_account_name");
		supportBanks = intent.getStringExtra("epaysdk_it_addcard_support_banks");

		hasAccountName = !TextUtils.isEmpty(accountName);
		cardTypeClickable = !TextUtils.isEmpty(supportBanks);

		fillCardInfo(cardType, isCredit);
		// With no card type the original tip stays until onEvent replaces it on the first bank
		// selection.
		if (!TextUtils.isEmpty(cardType)) {
			tipsView.setText("请添加持卡人本人的银行卡");
		}

	}

	/**
	 * Rebuilds every row from scratch, so it is safe to call again after a type change: row 1 is
	 * always added, and rows 2 and 3, credit-only rows 4 and 5, and row 6 only when cardType is
	 * non-empty. For example, a credit card under the default title with no account name gets rows
	 * 1 to 6, and with an account name it gets 1, 4, 5 and 6.
	 */
	private void fillCardInfo(String cardType, boolean isCredit) {

		bankItemsView.reset();

		bankItemsView.addItem(1);

		if (!TextUtils.isEmpty(cardType)) {
			if ("填写银行卡信息".equals(titleText)) {
				if (!hasAccountName) {
					bankItemsView.addItem(2);
					bankItemsView.addItem(3);
				}
			} else {
				// Dropping the passed name leaves row 2 empty for the user to fill in.
				accountName = null;
				bankItemsView.addItem(2);
				bankItemsView.addItem(3);
			}
			if (isCredit) {
				bankItemsView.addItem(4);
				BankInputItem dateItem = bankItemsView.addItem(5);
				if (dateItem != null)
					dateItem.clickListener = new AddCardCreditDateClickListener(this);
			}

			bankItemsView.addItem(6);
		}

		// Views are fetched by the same row numbers only after commitItems; rows 2, 3 and 4 are
		// later null-checked before use.
		bankItemsView.commitItems();
		cardTypeView = (TextView) bankItemsView.getItemView(1);
		if (cardTypeClickable)
			cardTypeView.setOnClickListener(this);
		phoneInput = (ContentWithSpaceEditText) bankItemsView.getItemView(6);

		cardTypeView.setText(cardType);

		cvv2Input = (EditText) bankItemsView.getItemView(4);
		certNoInput = (ContentWithSpaceEditText) bankItemsView.getItemView(3);
		accountNameView = (TextView) bankItemsView.getItemView(2);
		holderNameView = (TextView) bankItemsView.getItemView(5);
		if (accountNameView != null && !TextUtils.isEmpty(accountName))
			accountNameView.setText(accountName);
	}

	/**
	 * 触发加卡请求
	 * 
	 * @param serviceUrlPath
	 *            服务路径
	 * @param responseListener
	 *            响应监听者
	 */
	void submitBindRequest(String serviceUrlPath, IOnResponseListener responseListener) {
		// The request class depends on the path: the sign auth code path gets an AntiSpamRequest
		// tied to this activity, and every other path gets a BaseRequest.
		BaseRequest baseRequest = null;
		if (SdkConstants.sendSignAuthCodePath.equals(serviceUrlPath)) {
			baseRequest = new AntiSpamRequest(this, true);
		} else {
			baseRequest = new BaseRequest(true, true);
		}

		baseRequest.addParam("bankId", bankId);
		baseRequest.addParam("cardNo", cardNumber);
		baseRequest.addParam("mobilePhone", phoneInput.getTextWithoutSpace());
		// Account name and certificate number are sent only when their rows were fetched; the
		// phone number has no such check.
		if (accountNameView != null)
			baseRequest.addParam("cardAccountName", accountNameView.getText().toString());
		if (certNoInput != null)
			baseRequest.addParam("certNo", certNoInput.getTextWithoutSpace());
		if (isCredit && cvv2Input != null) {
			baseRequest.addParam("validDate", validDate);
			baseRequest.addParam("cvv2", cvv2Input.getText().toString());
		}

		// These ids come from static state on Hongbao, Voucher and Promotion, not from this
		// screen; only the first promotion's id is sent.
		baseRequest.addParam("hongbaoIds", Hongbao.getCheckedIds());
		baseRequest.addParam("voucherId", Voucher.getCheckedVoucherId());
		baseRequest.addParam("promotionId", com.netease.epay.sdk.entity.Promotion.getPromotionIdAt(0));
		baseRequest.addParam("setedShortPwd", false);

		baseRequest.startRequest(serviceUrlPath, responseListener);
		showLoading("验证中");
	}

	/**
	 * Checks run in a fixed order (cvv2, validity date, certificate number, account name, bankId,
	 * phone, agreement) and stop at the first failure. The certificate and phone rows report
	 * through their own checkInput without a toast here.
	 */
	boolean validateInput() {
		if (isCredit && cvv2Input != null && TextUtils.isEmpty(cvv2Input.getText().toString())) {
			ToastUtil.showToast(this, "信用卡安全码不能为空");
			return false;
		}
		if (isCredit && TextUtils.isEmpty(validDate)) {
			ToastUtil.showToast(this, "信用卡有效期不能为空");
			return false;
		}

		if (certNoInput != null && !certNoInput.checkInput())
			return false;
		if (accountNameView != null && TextUtils.isEmpty(accountNameView.getText().toString())) {
			ToastUtil.showToast(this, "银行卡户名不能为空");
			return false;
		}
		if (TextUtils.isEmpty(bankId)) {
			ToastUtil.showToast(this, "银行卡类型不能为空");
			return false;
		}

		if (phoneInput != null && !phoneInput.checkInput())
			return false;

		if (!agreeCheckBox.isChecked()) {
			ToastUtil.showToast(this, "请阅读并同意服务协议");
			return false;
		}

		return true;
	}

	void onNextClicked() {

	}

	@Override
	public void onClick(View view) {
		if (view == backView) {
			finish();
		} else if (view == nextButton) {
			onNextClicked();
		} else if (view == servicePactView) {
			ActivityUtil.openServeCompact(this);
		} else if (view == cardTypeView && cardTypeClickable) {
			String filterContentIfNeeded = null;
			// The filter is the current type joined to the bank id, e.g. a debit card with bankId
			// "7" gives "debit,7"; it stays null before any bank is chosen.
			if (!TextUtils.isEmpty(bankId))
				filterContentIfNeeded = isCredit ? "credit," + bankId : "debit," + bankId;
			BankChooseDialog dialog = BankChooseDialog.newInstance(supportBanks, filterContentIfNeeded);
			dialog.show(getSupportFragmentManager(), "FRAGMENT_CHOOSE_CARD_BANK");
		}
	}

	/**
	 * Receives the EntityEvent posted by ChooseCardClickListener and ignores a null entity. Rows
	 * are rebuilt only when the chosen type differs from isCredit or row 1 is still empty;
	 * otherwise only the label changes. For example, with isCredit false, picking a credit card
	 * sets isCredit true and adds rows 4 and 5.
	 */
	public void onEvent(EntityEvent entityEvent) {
		if (entityEvent.entity != null) {
			// This must run before bankId is overwritten below, so the tip changes only on the
			// first selection.
			if (TextUtils.isEmpty(bankId)) {
				tipsView.setText("请添加持卡人本人的银行卡");
			}
			BankCard bankCard = entityEvent.entity;
			bankId = bankCard.bankId;
			String cardType = bankCard.bankName + ("credit".equals(bankCard.cardType) ? " 信用卡" : " 储蓄卡");

			if ("debit".equals(bankCard.cardType)
					&& (isCredit || TextUtils.isEmpty(bankItemsView.getItemText(1)))) {
				isCredit = false;
				fillCardInfo(cardType, isCredit);
			} else if ("credit".equals(bankCard.cardType)
					&& (!isCredit || TextUtils.isEmpty(bankItemsView.getItemText(1)))) {
				isCredit = true;
				fillCardInfo(cardType, isCredit);
			} else {
				if (cardTypeView != null) {
					cardTypeView.setText(cardType);
				}
			}
		}
	}
}
