package com.netease.epay.sdk.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.presenter.AmountInputPresenter;
import com.netease.epay.sdk.presenter.PaymentPresenter;
import com.netease.epay.sdk.presenter.PaymentPresenter2;

import org.json.JSONObject;

/**
 * Base of the dialogs that take the last check of a payment (password, short password, SMS code).
 * Its pay detail shows the amount, the order amount and the way to pay; what is submitted goes to
 * the step presenter of the running job: 1/802 pay.htm, 2 charge.htm, 3 finish_withdraw.htm.
 */
public class BasePayFragment extends BaseDialogFragment implements View.OnClickListener {
    public int payMode;
    private PayStepCallback presenter;
    private View closeButton;
    private View payButton;
    private View payMethodRow;
    private View discountView;

    void bindView(View view) {
        if (EpayHelper.bizType == 2) {
            presenter = new AmountInputPresenter(this);
        } else if (EpayHelper.bizType == 3) {
            presenter = new PaymentPresenter(this);
        } else {
            presenter = new PaymentPresenter2(this);
        }
        closeButton = view.findViewById(R.id.iv_frag_close_c);
        payButton = view.findViewById(R.id.btn_paymethod_pay_c);
        payMethodRow = view.findViewById(R.id.ll_paymethod);
        discountView = view.findViewById(R.id.tv_original_amount);
        for (View v : new View[]{closeButton, payButton, payMethodRow, discountView}) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
        presenter.bindView(view);
    }

    void initInputView(View inputView) {
        showKeyboardWhenReady(inputView);
    }

    /** Shows the pay detail: what is paid, the order amount (struck through when discounted), how. */
    public void showPayInfo(View view, String payAmount, String orderAmount, boolean hasDeduction, String payMethod,
                            boolean showPayMethod, boolean payEnable) {
        ((TextView) view.findViewById(R.id.tv_paymethod_order_amount)).setText(payAmount);
        TextView original = (TextView) view.findViewById(R.id.tv_original_amount);
        SpannableString discount = new SpannableString(orderAmount + "  优惠详情");
        discount.setSpan(new StrikethroughSpan(), 0, orderAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        original.setText(discount);
        original.setVisibility(hasDeduction ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_paymethod)).setText(payMethod);
        view.findViewById(R.id.ll_paymethod).setVisibility(showPayMethod ? View.VISIBLE : View.GONE);
        if (payButton != null) {
            payButton.setEnabled(payEnable);
        }
    }

    /** Readies the dialog for another try. */
    public void clearInput() {
        if (payButton != null) {
            payButton.setEnabled(true);
        }
    }

    /** The pay button: subclasses that take a typed password send it from here. */
    protected void submitPassword() {
    }

    /** Shows the amounts again (they change with the chosen discounts) and takes a new input. */
    public void refresh() {
        if (getView() != null) {
            presenter.bindView(getView());
        }
        clearInput();
    }

    /** Hands the check's answer to the step presenter, which sends it to the server. */
    public void deliverResult(JSONObject result) {
        presenter.onResponse(result);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            presenter.onStart();
        } else if (v == payButton) {
            submitPassword();
        } else if (v == payMethodRow) {
            presenter.onFinish();
        } else if (v == discountView) {
            presenter.onError();
        }
    }
}
