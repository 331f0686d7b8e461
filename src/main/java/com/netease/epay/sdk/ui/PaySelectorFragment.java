/*
 * Dialog listing payment methods: row 0 is balance, then one row per bank card, then a footer for
 * adding a new card. Picking the method already recorded in EpayHelper.lastCheckIndex only posts
 * the matching event. A different method goes through selectPayMethod, and PaySelectListener turns
 * its reply into an event or the add-card screen. lastCheckIndex is shared state: -1 is balance, 0
 * or more is a card index, and below -1 makes the dialog show close instead of back.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.entity.CardInfo;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.event.TaggedEvent;
import com.netease.epay.sdk.net.BaseRequest;

import de.greenrobot.event.EventBus;

public class PaySelectorFragment extends BaseDialogFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static PaySelectorFragment newInstance() {
		return new PaySelectorFragment();
	}

	// index: -100 新卡支付, 小于0 余额支付, 其余为银行卡下标
	void selectPayMethod(int index) {
		// PaySelectListener dismisses this loading when the reply arrives.
		showLoading("加载中");
		BaseRequest payReq = new BaseRequest(true);
		if(index == -100){
			payReq.addParam("paymethod", "quickpay");
		} else if (index < 0) {
			payReq.addParam("paymethod", "balance");
		} else {
			payReq.addParam("paymethod", "quickpay");
			// Example: index 2 sends quickpay with the id of card 2.
			payReq.addParam("cardId", BankCard.getCardId(index));
		}
		payReq.startRequest(SdkConstants.getPayAmountPath, new PaySelectListener(
				this, index));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_frag_back_c) {
			// Back returns to the previously recorded method; any negative index, including -100,
			// goes to balance.
			if (EpayHelper.lastCheckIndex < 0)
				EventBus.getDefault().post(
						new TaggedEvent("TEMP_PAY_BALANCE"));
			else
				EventBus.getDefault().post(
						new TaggedEvent("TEMP_PAY_CARD"));
		} else if (v.getId() == R.id.iv_frag_close_c) {
			// Close ends the business with code "-100".
			EventBus.getDefault().post(
					new PairEvent("-100", "用户手动退出该业务"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.epaysdk_frag_pay_selector, null);
		((TextView) view.findViewById(R.id.tv_frag_title_x)).setText("请选择支付方式");
		view.findViewById(R.id.iv_frag_close_c).setVisibility(View.GONE);

		ImageView backButton = (ImageView) view.findViewById(R.id.iv_frag_back_c);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		ListView paymentsListView = (ListView) view
				.findViewById(R.id.lv_payments_list);

		// The footer is added before setAdapter, which older Android versions require, and is
		// selectable so taps on it reach onItemClick.
		paymentsListView
				.addFooterView(inflater.inflate(R.layout.epaysdk_view_payments_footer,
						null), "footer", true);

		paymentsListView.setOnItemClickListener(this);
		paymentsListView.setHeaderDividersEnabled(false);
		paymentsListView.setAdapter(new PaymentSelectorAdapter(getActivity()));

		if (EpayHelper.lastCheckIndex < - 1) {
			backButton.setVisibility(View.GONE);
			view.findViewById(R.id.iv_frag_close_c).setVisibility(View.VISIBLE);
			view.findViewById(R.id.iv_frag_close_c).setOnClickListener(this);
		}

		return view;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the adapter plus the footer, because the list's count includes the
        // footer. Example with 3 cards: 0 is balance, 1 to 3 map to card indexes 0 to 2, and 4 is
        // the footer.
        if (position == 0) {
            // A tap on unavailable balance is ignored, as is a tap on a disabled card below.
            if (CardInfo.isAvailable()) {
                if (EpayHelper.lastCheckIndex == -1) {
                    EventBus.getDefault().post(new TaggedEvent("TEMP_PAY_BALANCE"));
                } else {
                    selectPayMethod(-1);
                }
            }
        } else if (position == parent.getCount() - 1) {
            selectPayMethod(-100);
        } else {
            if (BankCard.isEnabled(position - 1)) {
                if (EpayHelper.lastCheckIndex == position - 1) {
                    EventBus.getDefault().post(new TaggedEvent("TEMP_PAY_CARD"));
                } else {
                    selectPayMethod(position - 1);
                }
            }
        }
    }
}
