/*
 * Drives the payment fragment. It fills in the pay button amounts. When it receives the fragment's
 * JSON data, it builds two anti-spam requests, one full and one without payPwd, and sends the full
 * one to SdkConstants.payPath. The response goes to a PaymentResponseListener built in the
 * constructor, which clears paymentRequest. Its result handler later hands the password-free copy
 * to EpayHelper.payRequest before a risk check. The other steps post EventBus events or add the
 * discount detail fragment.
 */
package com.netease.epay.sdk.presenter;

import android.view.View;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.Hongbao;
import com.netease.epay.sdk.entity.Promotion;
import com.netease.epay.sdk.entity.Voucher;
import com.netease.epay.sdk.event.PairEvent;
import com.netease.epay.sdk.event.TaggedEvent;
import com.netease.epay.sdk.net.AntiSpamRequest;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.BasePayFragment;
import com.netease.epay.sdk.ui.DiscountDetailFragment;
import com.netease.epay.sdk.ui.PayStepCallback;
import com.netease.epay.sdk.util.PayUiUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.Iterator;

import org.json.JSONObject;

public class PaymentPresenter2 implements PayStepCallback {

    BasePayFragment view;
    BaseRequest paymentRequest;
    /**
     * Holds the same parameters as paymentRequest except payPwd; PaymentResultHandler reads it
     * before a risk check.
     */
    BaseRequest paymentRequestBackup;

    private IOnResponseListener responseListener;
    String url = SdkConstants.payPath;

    public PaymentPresenter2(BasePayFragment fragment) {
        this.view = fragment;
        // The cast requires the fragment's host activity to be a BaseActivity.
        responseListener = new PaymentResponseListener(this, (BaseActivity) view.getActivity());
    }

    @Override
    public void onStart() {
        EventBus.getDefault().post(new PairEvent("-100", "用户手动退出该业务"));
    }

    @Override
    public void bindView(View btnView) {

        //计算潜在金额
        BigDecimal needPayAmount = PaySession.getAvailableAmount();
        boolean payEnable = true;
        // A zero or negative available amount shows couponAmount when a card is checked
        // (lastCheckIndex >= 0); otherwise the pay button is disabled. For example, amount 0 with
        // lastCheckIndex 1 shows ￥ plus couponAmount and the button stays enabled.
        if (needPayAmount.compareTo(new BigDecimal("0")) <= 0) {
            if (EpayHelper.lastCheckIndex >= 0) {
                needPayAmount = PaySession.couponAmount;
            } else {
                payEnable = false;
            }
        }
        boolean needDeduction = PaySession.deduction != null && PaySession.deduction.enabled;
        view.showPayInfo(btnView, "￥" + needPayAmount,
                "￥" + PaySession.orderAmount, needDeduction, PayUiUtils.getLastCheckedDesc(),
                true, payEnable);
    }

    /**
     * 支付
     */
    @Override
    public void onResponse(JSONObject dataJO) {
        paymentRequest = new AntiSpamRequest(view.getActivity(), true);
        paymentRequestBackup = new AntiSpamRequest(view.getActivity(), true);
        if (dataJO != null) {
            Iterator<String> iterator = dataJO.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = dataJO.opt(key);
                paymentRequest.addParam(key, value);
                //备份一份不含支付密码的请求参数
                if ("payPwd".equals(key)) {
                    continue;
                }
                if (paymentRequestBackup != null) {
                    paymentRequestBackup.addParam(key, value);
                }
            }
            // The checked red packets, voucher and first promotion go into both requests, so the
            // backup matches the sent request apart from payPwd.
            paymentRequest.addParam("hongbaoIds", Hongbao.getCheckedIds());
            paymentRequest.addParam("voucherId", Voucher.getCheckedVoucherId());
            paymentRequest.addParam("promotionId", Promotion.getPromotionIdAt(0));
            paymentRequestBackup.addParam("hongbaoIds", Hongbao.getCheckedIds());
            paymentRequestBackup.addParam("voucherId", Voucher.getCheckedVoucherId());
            paymentRequestBackup.addParam("promotionId", Promotion.getPromotionIdAt(0));
        }
        // PaymentResponseListener dismisses this loading indicator when the response arrives.
        view.showLoading("支付请求中");
        if (paymentRequest != null) {
            paymentRequest.startRequest(url, responseListener);
        }
    }

    @Override
    public void onFinish() {
        EventBus.getDefault().post(new TaggedEvent("FRAGMENT_CHANGE_PAYER"));
    }

    @Override
    public void onError() {
        PayUiUtils.addFragmentSafely(DiscountDetailFragment.newInstance(), "discountFrag", (BaseActivity) view.getActivity());
    }

}
