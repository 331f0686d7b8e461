/*
 * Cancelable dialog that sums up a finished payment: the order amount struck through, the amount
 * actually paid, and the red paper and promotion deductions when they are positive. Closing it, by
 * the icon or by cancelling, leads to finishPayment, which either shows the red paper dialog or
 * posts the payment success event. Both routes end in that same event, because
 * RedPaperDialogFragment posts it when it is dismissed.
 */
package com.netease.epay.sdk.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.util.PayUiUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class PayResultFragment extends BaseDialogFragment implements
		View.OnClickListener {
	public static PayResultFragment newInstance() {
		return new PayResultFragment();
	}

	void finishPayment() {
		// check if any red paper get
		if (PaySession.payRequest.hongbaos != null && PaySession.payRequest.hongbaos.size() > 0) {
			// A non-empty list switches to the red paper dialog under the tag pay_market; that
			// dialog's adapter reads the same list.
			PayUiUtils.addFragmentSafely(RedPaperDialogFragment.newInstance(),
					"pay_market", (BaseActivity) getActivity());
		} else {
			EventBus.getDefault().post("succ_pay_paying");
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finishPayment();
	}

	@Override
	public void onClick(View v) {
		finishPayment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.epaysdk_frag_pay_result, null);
		view.findViewById(R.id.iv_frag_close_c).setOnClickListener(this);
		BigDecimal pay = PaySession.payRequest.orderAmount;
		// Each non-null deduction is subtracted from the order amount: an order of 100.00 with a
		// red paper of 10.00 and a promotion of 5.00 shows ￥85.00 as paid and ￥100.00 struck
		// through.
		BigDecimal actual = pay;
		if (PaySession.payRequest.hongbaoAmount != null) {
			actual = actual.subtract(PaySession.payRequest.hongbaoAmount);
		} if (PaySession.payRequest.promotionAmount != null) {
			actual = actual.subtract(PaySession.payRequest.promotionAmount);
		}
		((TextView) view.findViewById(R.id.tv_pay_discount)).setText("￥"
				+ actual);
		TextView tvAmount = (TextView) view.findViewById(R.id.tv_pay_amount);
		tvAmount.setText("￥" + pay);
		// tvAmount添加删除线
		tvAmount.getPaint().setFlags(16);
		TextView tvRedPaper = (TextView) view
				.findViewById(R.id.tv_redpaper_amount);
		// compareTo returns -1, 0 or 1, so only amounts above zero are shown; a zero or null
		// amount hides both the amount and its tip label.
		if (PaySession.payRequest.hongbaoAmount != null
				&& PaySession.payRequest.hongbaoAmount.compareTo(BigDecimal.ZERO) == 1) {
			tvRedPaper.setText("-￥" + PaySession.payRequest.hongbaoAmount);
		} else {
			tvRedPaper.setVisibility(View.GONE);
			view.findViewById(R.id.tv_redpaper_amount_tip).setVisibility(
					View.GONE);
		}
		TextView tvYouhui = (TextView) view
				.findViewById(R.id.tv_youhui_amount);
		// The promotion amount follows the same rule as the red paper amount.
		if (PaySession.payRequest.promotionAmount != null
				&& PaySession.payRequest.promotionAmount.compareTo(BigDecimal.ZERO) == 1) {
			tvYouhui.setText("-￥" + PaySession.payRequest.promotionAmount);
		} else {
			tvYouhui.setVisibility(View.GONE);
			view.findViewById(R.id.tv_youhui_amount_tip).setVisibility(
					View.GONE);
		}
		return view;
	}
}
