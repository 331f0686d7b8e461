/*
 * Screen where the user enters the SMS code that confirms binding a new card during payment.
 * onCreate reads card, phone and order values from intent extras, wires the views and lets
 * BindCardPresenter drive the send-SMS button; the button's onSendSms callback requests a code.
 * The done button sends the code, with the order ids and discount choices, to
 * SdkConstants.signPayPath. Replies for sending, verifying and retrying go to separate listener
 * objects, and showPayResultOrMarket picks the final screen. The activity stays registered on
 * EventBus from onCreate to onDestroy to receive result and message events.
 */
package com.netease.epay.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.Hongbao;
import com.netease.epay.sdk.entity.Promotion;
import com.netease.epay.sdk.entity.Voucher;
import com.netease.epay.sdk.event.ResultEvent;
import com.netease.epay.sdk.net.AntiSpamRequest;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.presenter.BindCardPresenter;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.DelayedTask;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.view.SendSmsButton;
import com.netease.epay.sdk.view.SendSmsCallback;

import de.greenrobot.event.EventBus;

public class AddCardSmsActivity extends BaseActivity implements View.OnClickListener, SendSmsCallback {

    EditText smsInputView;
    TextView topInfoView;
    Button doneButton;
    private TextView noSmsInfoView;
    private TextView backView;

    private SendSmsButton sendSmsButton;
    private String bankId;
    private String cardNum;
    private String certNum;
    private String cardName;
    private String creditExpire;
    private String creditCvv2;
    String phone;
    //     作为跳转页面的接口参数
    String quickPayId;
    /**
     * Like quickPayId, chargeId and attach come from intent extras and are sent unchanged in the
     * verify request.
     */
    String chargeId;
    String attach;

    BaseRequest verifyRequest;

    BindCardPresenter smsPresenter;

    //发送短信
    private IOnResponseListener sendSmsListener = new AddCardSmsResponse(this, this);
    //短信验证
    private IOnResponseListener verifyListener = new AddCardSmsSubmitResponse(this, this);

    IOnResponseListener listener = new AddCardSmsRetryResponse(this, this);

    private TextWatcher smsTextWatcher = new SmsTextWatcher(this);


    /**
     * Disables the done button before sending, so repeated taps start no further request until
     * something re-enables it. The typed code is sent as authCode, together with quickPayId,
     * chargeId, attach and the current red packet, voucher and first promotion selections.
     */
    private void verifyCode() {
        showLoading("验证中");
        doneButton.setEnabled(false);
        verifyRequest = new AntiSpamRequest(this, true);
        verifyRequest.addParam("authCode", smsInputView.getText().toString());
        verifyRequest.addParam("quickPayId", quickPayId);
        verifyRequest.addParam("chargeId", chargeId);
        verifyRequest.addParam("attach", attach);
        verifyRequest.addParam("hongbaoIds", Hongbao.getCheckedIds());
        verifyRequest.addParam("voucherId", Voucher.getCheckedVoucherId());
        verifyRequest.addParam("promotionId", Promotion.getPromotionIdAt(0));
        verifyRequest.startRequest(SdkConstants.signPayPath, verifyListener);
    }

    /**
     * Picks one outcome, checked in this order. A used red packet shows the pay result fragment.
     * Otherwise a non-empty red packet list shows the red paper dialog. Otherwise a toast appears
     * and CardSmsCallback runs after 1000 ms to deliver the final result. Both checks guard
     * against a null PaySession.payRequest.
     */
    final void showPayResultOrMarket() {
        //有红包就弹 有营销就弹
        if (PaySession.payRequest != null && PaySession.payRequest.usedHongbao) {
            PayUiUtils.addFragmentSafely(PayResultFragment.newInstance(), "pay_result", this);
        } else if (PaySession.payRequest != null && PaySession.payRequest.hongbaos != null && PaySession.payRequest.hongbaos.size() > 0) {
            PayUiUtils.addFragmentSafely(RedPaperDialogFragment.newInstance(), "pay_market", this);
        } else {
            ToastResultDialog.show(this, 31);

            //最后统一处理返回结果
            new DelayedTask(1000, new CardSmsCallback(this)).execute();
        }
    }

    @Override
    public void onSendSms() {
        BaseRequest payRequest = new BaseRequest(true, true);
        payRequest.addParam("bankId", bankId);
        payRequest.addParam("cardNo", cardNum);
        payRequest.addParam("mobilePhone", phone);
        // Certificate number and holder name are added only when cardName is non-empty, and expiry
        // with CVV2 only when creditCvv2 is non-empty. Without those extras, the request carries
        // only bank, card and phone plus the discount and short-password fields.
        if (!TextUtils.isEmpty(cardName)) {
            payRequest.addParam("certNo", certNum);
            payRequest.addParam("cardAccountName", cardName);
        }
        if (!TextUtils.isEmpty(creditCvv2)) {
            payRequest.addParam("validDate", creditExpire);
            payRequest.addParam("cvv2", creditCvv2);
        }

        payRequest.addParam("hongbaoIds", Hongbao.getCheckedIds());
        payRequest.addParam("voucherId", Voucher.getCheckedVoucherId());
        payRequest.addParam("promotionId", Promotion.getPromotionIdAt(0));
        // setedShortPwd comes from the BindCardPresenter built from this activity's intent.
        payRequest.addParam("setedShortPwd", smsPresenter.setedShortPwd);
        payRequest.startRequest(SdkConstants.sendSignPayAuthCodePath, sendSmsListener);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == noSmsInfoView) {
            NoSmsDialogFragment.newInstance().show(getSupportFragmentManager(), "sdk_add_card_no_sms");
        } else if (v == doneButton) {
            verifyCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar(R.layout.epaysdk_actv_addcard_sms, "填写验证码");
        // Registered here and unregistered in onDestroy; the onEvent methods below only run while
        // registered.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // smsPresenter is created here, before bindSendSms and shouldSkipSms use it further down.
        smsPresenter = new BindCardPresenter(intent);
        bankId = intent.getStringExtra("epaysdk_it_addcard_bankId");
        cardNum = intent.getStringExtra("epaysdk_it_addcard_cardNum");
        phone = intent.getStringExtra("epaysdk_it_addcard_phone");
        certNum = intent.getStringExtra("epaysdk_it_addcard_certNum");
        cardName = intent.getStringExtra("epaysdk_it_addcard_name");
        creditExpire = intent.getStringExtra("epaysdk_it_addcard_creditExpire");
        creditCvv2 = intent.getStringExtra("epaysdk_it_addcard_creditCvv2");

        quickPayId = intent.getStringExtra("epaysdk_it_addcard_quickPayId");
        chargeId = intent.getStringExtra("epaysdk_it_addcard_chargeId");
        attach = intent.getStringExtra("epaysdk_it_addcard_attach");

        topInfoView = (TextView) findViewById(R.id.tv_addcardsms_top_info);
        smsInputView = (EditText) findViewById(R.id.et_input_sms);
        smsInputView.setHint(Html.fromHtml("<small>请输入短信验证码<small>"));
        smsInputView.addTextChangedListener(smsTextWatcher);

        sendSmsButton = (SendSmsButton) findViewById(R.id.btn_send_sms);
        smsPresenter.bindSendSms(getSupportFragmentManager(), sendSmsButton, this);

        doneButton = (Button) findViewById(R.id.btn_addcardsms_done_c);
        doneButton.setOnClickListener(this);
        SdkConfig.applyButtonStyle(doneButton, true);
        // The done button starts disabled until something else enables it; smsTextWatcher is
        // attached to the input above.
        doneButton.setEnabled(false);

        noSmsInfoView = (TextView) findViewById(R.id.tv_addcardsms_no_sms_info_c);
        noSmsInfoView.setOnClickListener(this);

        backView = (TextView) findViewById(R.id.tv_titlebar_back_c);
        backView.setOnClickListener(this);

        topInfoView.setText("绑定银行卡需要短信确认");
        // The masked phone is shown only when SMS is not skipped and phone has more than 10
        // characters, such as an 11-digit number. Shorter or null values keep the plain line.
        if (!smsPresenter.shouldSkipSms() && phone != null && phone.length() > 10) {
            String maskPhone = PaySession.maskPhone(phone);
            topInfoView.setText("绑定银行卡需要短信确认\n验证码已发送至手机号：" + maskPhone);
        }

        showKeyboardWhenReady(smsInputView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        smsPresenter.release();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ResultEvent ev) {
        // Failed results are ignored; for a success, the presenter shows the message next to the
        // send-SMS button.
        if (ev.success) {
            smsPresenter.showResultMessage(sendSmsButton, ev.message);
        }
    }

    public void onEvent(String message) {
        if ("succ_pay_paying".equals(message)) {
            ActivityUtil.openAddPayCardNumberSuccess(this);
        }
    }
}
