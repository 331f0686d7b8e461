/*
 * Handles the SMS step shared by card binding and the forgot/set payment password flow. It reads
 * card and holder details from the intent and lets BindCardPresenter wire the send-SMS button,
 * with this activity as its callback; on done it submits the typed code. isForgetPwdFlow chooses,
 * for both the send and the verify request, between the password-validation endpoints and the
 * card-signing ones. handleResponse then routes by bizType to paying, finishing the add-card flow,
 * opening password reset, or a card check. An EventBus subscription, registered in onCreate and
 * removed in onDestroy, shows success messages through the presenter.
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
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.entity.Hongbao;
import com.netease.epay.sdk.entity.Promotion;
import com.netease.epay.sdk.entity.Voucher;
import com.netease.epay.sdk.event.ResultEvent;
import com.netease.epay.sdk.net.AntiSpamRequest;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.CardCheckTask;
import com.netease.epay.sdk.net.CardInfoResponse2;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.presenter.BindCardPresenter;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.util.ToastUtil;
import com.netease.epay.sdk.view.SendSmsButton;
import com.netease.epay.sdk.view.SendSmsCallback;

import de.greenrobot.event.EventBus;

/**
 * 忘记支付密码第二步：短信验证
 */
public class ForgetPwdSmsActivity extends BaseActivity implements View.OnClickListener, SendSmsCallback {

    TextView topInfoView;
    EditText smsInput;
    Button doneButton;

    BindCardPresenter presenter;
    private SendSmsButton sendSmsButton;

    String attach;
    String quickPayId;
    String phone;

    private String certNum;
    private String cardAccountName;
    private String cardNum;
    private String bankId;
    private String creditCvv2;
    private String creditExpire;

    /**
     * Receives the reply to the send-SMS request built in onSendSms.
     */
    private IOnResponseListener bindResponseListener = new ForgetPwdSmsResponseListener(this, this);
    /**
     * Receives the reply to the code check sent by verifySmsCode.
     */
    private IOnResponseListener verifyResponseListener = new ForgetPwdSmsListener(this, this);
    IOnResponseListener sendSmsResponseListener = new ForgetPwdSmsRetryListener(this, this);
    private TextWatcher smsTextWatcher = new SmsTextWatcher(this);
    /**
     * Captured once when the activity is constructed; most checks below read this copy rather than
     * the current EpayHelper.bizType.
     */
    int bizType = EpayHelper.bizType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        presenter = new BindCardPresenter(intent);

        bankId = intent.getStringExtra("epaysdk_it_forgetpwdsms_bankId");
        cardNum = intent.getStringExtra("epaysdk_it_forgetpwdsms_cardNum");
        phone = intent.getStringExtra("epaysdk_it_forgetpwdsms_phone");
        certNum = intent.getStringExtra("epaysdk_it_forgetpwdsms_certNum");
        cardAccountName = intent.getStringExtra("epaysdk_it_forgetpwdsms_name");
        creditExpire = intent.getStringExtra("epaysdk_it_forgetpwdsms_creditExpire");
        creditCvv2 = intent.getStringExtra("epaysdk_it_forgetpwdsms_creditCvv2");
        quickPayId = intent.getStringExtra("epaysdk_it_forgetpwdsms_quickPayId");
        attach = intent.getStringExtra("epaysdk_it_forgetpwdsms_attach");

        String title;
        if (bizType == 902)
            title = "设置支付密码";
        else {
            // Outside 902, the forgot-password title is used for bizType 903 or while the
            // forgot-password flag is set; otherwise the plain fill-in-code title is used.
            if (bizType == 903 || EpayHelper.isOnForgetPwdWay)
                title = "忘记支付密码";
            else
                title = "填写验证码";
        }
        setupTitleBar(R.layout.epaysdk_actv_addcard_sms, title);

        topInfoView = (TextView) findViewById(R.id.tv_addcardsms_top_info);
        smsInput = (EditText) findViewById(R.id.et_input_sms);
        smsInput.setHint(Html.fromHtml("<small>" + "请输入短信验证码" + "<small>"));
        smsInput.addTextChangedListener(smsTextWatcher);
        sendSmsButton = (SendSmsButton) findViewById(R.id.btn_send_sms);
        presenter.bindSendSms(getSupportFragmentManager(), sendSmsButton, this);
        doneButton = (Button) findViewById(R.id.btn_addcardsms_done_c);
        doneButton.setText("完成");
        doneButton.setOnClickListener(this);
        doneButton.setEnabled(false);
        SdkConfig.applyButtonStyle(doneButton, true);

        findViewById(R.id.tv_addcardsms_no_sms_info_c).setOnClickListener(this);
        findViewById(R.id.tv_titlebar_back_c).setOnClickListener(this);

        topInfoView.setText("绑定银行卡需要短信确认");
        // The masked number is shown only when an SMS is expected and the phone has more than 10
        // characters, for example an 11-digit mobile number.
        if (!presenter.shouldSkipSms() && phone != null && phone.length() > 10)
            topInfoView.setText("绑定银行卡需要短信确认" + "\n" + "验证码已发送至手机号：" + PaySession.maskPhone(phone));

        showKeyboardWhenReady(smsInput);

        // The step indicator belongs to the bind-card flow, so it is hidden for both password
        // titles.
        if (!"填写验证码".equals(title))
            findViewById(R.id.step_show_view).setVisibility(View.GONE);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ResultEvent result) {
        // Failed results are ignored here.
        if (result.success) {
            presenter.showResultMessage(sendSmsButton, result.message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_titlebar_back_c) {
            finish();
        } else if (v.getId() == R.id.tv_addcardsms_no_sms_info_c) {
            NoSmsDialogFragment.newInstance().show(getSupportFragmentManager(), "sdk_frag_forgetpwdsms_no_sms");
        } else if (v == doneButton) {
            if (TextUtils.isEmpty(smsInput.getText().toString()))
                ToastUtil.showToast(this, "请输入短信验证码");
            else
                verifySmsCode();
        }
    }

    private void verifySmsCode() {
        // Disabled first so a second tap cannot send the code again while the request runs.
        doneButton.setEnabled(false);
        // The second flag is true only on the binding path; the forgot-password path passes false.
        BaseRequest request = new BaseRequest(true, !isForgetPwdFlow());
        request.addParam("authCode", smsInput.getText().toString());
        request.addParam("quickPayId", quickPayId);
        request.addParam("attach", attach);
        request.addParam("hongbaoIds", Hongbao.getCheckedIds());
        request.addParam("voucherId", Voucher.getCheckedVoucherId());
        request.addParam("promotionId", Promotion.getPromotionIdAt(0));
        // Same routing as onSendSms, so the code is checked against the endpoint family that sent
        // it.
        String path = isForgetPwdFlow() ? SdkConstants.validateQuickPayAuthCodePath : SdkConstants.signPath;

        showLoading("验证中");
        request.startRequest(path, verifyResponseListener);
    }

    /**
     * 请求发送绑卡短信验证码
     */
    @Override
    public void onSendSms() {
        BaseRequest request;
        // Password recovery uses a plain request, while card binding goes through AntiSpamRequest.
        if (isForgetPwdFlow())
            request = new BaseRequest(true);
        else
            request = new AntiSpamRequest(this, true);

        request.addParam("bankId", bankId);
        if (!TextUtils.isEmpty(cardNum))
            request.addParam("cardNo", cardNum);
        request.addParam("quickPayId", quickPayId);
        request.addParam("mobilePhone", phone);
        request.addParam("certNo", certNum);
        request.addParam("cardAccountName", cardAccountName);
        // Expiry and CVV2 are sent together, and only when a CVV2 was given.
        if (!TextUtils.isEmpty(creditCvv2)) {
            request.addParam("validDate", creditExpire);
            request.addParam("cvv2", creditCvv2);
        }
        request.addParam("setedShortPwd", presenter.setedShortPwd);
        request.startRequest(isForgetPwdFlow() ? SdkConstants.sendValidateQuickPayAuthCodePath : SdkConstants.sendSignAuthCodePath, bindResponseListener);
    }

    /**
     * Even with a password bizType or the flag set, this is false when the user has no bank cards,
     * so both requests fall back to the binding endpoints.
     */
    private boolean isForgetPwdFlow() {
        return (EpayHelper.isOnForgetPwdWay
                || EpayHelper.bizType == 903
                || EpayHelper.bizType == 902)
                && BankCard.hasCards();
    }

    void handleResponse(CardInfoResponse2 response) {
        if (bizType == 802) {
            // For example, a USEABLE card with quickPayId "q1" yields "q1," followed by its result
            // info; any other status or a missing cardInfo passes null.
            String result = response.cardInfo != null && "USEABLE".equals(response.cardInfo.status) ? response.cardInfo.quickPayId + "," + (response.cardInfo.getResultInfo()) : null;
            ActivityUtil.openAddPayCardNumberGoPaying(this, result);
        } else if (EpayHelper.bizType == 803) {
            ActivityUtil.finishAddOnlyCardFlow(this);
            PayUiUtils.finishAndPostEvent(this, SdkConstants.RET_CODE_ADD_CARD_SUCC, response.cardInfo == null ? "" : response.cardInfo.getResultInfo());
        } else if (EpayHelper.isOnForgetPwdWay || bizType == 903 || bizType == 902) {
            // 从点击忘记支付密码链接调过来的，结束
            ActivityUtil.openResetPwd(this);
            // Reset is opened before the earlier flow screens are closed, passing whether cards
            // exist.
            ActivityUtil.finishForgetPwdFlow(this, BankCard.hasCards());
        } else if (bizType == 2 || bizType == 3) {
            // Deposit and withdraw re-check the card; any bizType not listed here leaves the
            // screen as it is.
            new CardCheckTask(this, response.cardInfo == null ? "" : response.cardInfo.getResultInfo()).startCheck();
        }
    }
}
