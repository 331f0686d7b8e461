/*
 * Asks the user to re-enter the full number of the card at EpayHelper.lastCheckIndex before
 * paying. On next, the input must pass checkInput and its last four digits must match the card's
 * stored tail text; only then is the number saved on that BankCard. The paying screen then opens
 * with a fragment tag chosen from PaySession.payToken. The close icon dismisses the dialog without
 * saving anything.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.ToastUtil;
import com.netease.epay.sdk.view.ContentWithSpaceEditText;

public class CardNumberFragment extends BaseDialogFragment implements View.OnClickListener {

	private ContentWithSpaceEditText cardNumberInput;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_frag_close_c) {
			dismissAllowingStateLoss();
		} else if (v.getId() == R.id.btn_fill_next) {
			String cardNumber = cardNumberInput.getTextWithoutSpace();
			if (!cardNumberInput.checkInput())
				return;
			else {
				// Takes the last four digits, e.g. "622200001234" gives "1234", which is compared
				// as "(尾号1234)" with the text that BankCard.getTailNumberText returns.
				String cardNum = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
				if (!("(尾号" + cardNum + ")").equals(BankCard.getTailNumberText(EpayHelper.lastCheckIndex))) {
					ToastUtil.showToast(getActivity(), "输入的银行卡号的尾号与选中银行卡尾号不符合");
					return;
				}
			}

			// The card is only written after both checks pass, so a mismatched number never
			// overwrites it.
			BankCard.getCard(EpayHelper.lastCheckIndex).cardNumber = cardNumber;

			// An unrecognised payToken leaves the tag empty, and openPaying is still called with
			// "".
			String tag = "";
			if ("sms".equals(PaySession.payToken)) {
				tag = "FRAGMENT_PAY_SMS";
			} else if ("shortPwd".equals(PaySession.payToken)) {
				tag = "FRAGMENT_PAY_SHORTY";
			} else if ("pwd".equals(PaySession.payToken)) {
				tag = "FRAGEMNT_PAY_PWD";
			}
			ActivityUtil.openPaying(getActivity(), tag);

			dismissAllowingStateLoss();

		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View customView = inflater.inflate(R.layout.epaysdk_frag_fill_cardnum, null);
		TextView headerTile = ((TextView) customView.findViewById(R.id.tv_frag_title_x));
		headerTile.setText("请输入银行卡号");

		View closeIcon = customView.findViewById(R.id.iv_frag_close_c);
		closeIcon.setOnClickListener(this);

		Button nextButton = (Button) customView.findViewById(R.id.btn_fill_next);
		nextButton.setOnClickListener(this);
		SdkConfig.applyButtonStyle(nextButton, true);

		TextView infoView = (TextView) customView.findViewById(R.id.tv_fill_info);
		cardNumberInput = (ContentWithSpaceEditText) customView.findViewById(R.id.et_input_card);

		infoView.setText("请输入" + BankCard.getBankName(EpayHelper.lastCheckIndex) + "卡号");

		return customView;
	}

	public static CardNumberFragment newInstance() {
		return new CardNumberFragment();
	}

}
