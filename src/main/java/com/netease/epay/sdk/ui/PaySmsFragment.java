/*
 * Takes the SMS code of a payment and passes it to the presenter chosen by EpayHelper.bizType.
 * onCreateView binds the pay detail through BasePayFragment, wires the code field and the send
 * button, then picks the presenter and starts it. The send button reaches the presenter's onStop
 * through onSendSms, and the pay button reaches its onInput through submitPassword.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.presenter.SmsAuthPresenter;
import com.netease.epay.sdk.presenter.SmsSendPresenter;
import com.netease.epay.sdk.presenter.WithdrawSmsPresenter;
import com.netease.epay.sdk.util.ToastUtil;
import com.netease.epay.sdk.view.SendSmsButton;
import com.netease.epay.sdk.view.SendSmsCallback;

/**
 * The SMS check of a payment: a code is sent when the dialog opens (and again from the button),
 * the typed code goes to the presenter of the running job: 1/802 SmsSendPresenter, 2
 * SmsAuthPresenter, 3 WithdrawSmsPresenter.
 */
public class PaySmsFragment extends BasePayFragment implements SendSmsCallback {
    private PayInputView smsPresenter;
    private SendSmsButton sendSmsButton;
    private EditText smsInput;
    private TextView hintView;

    public static PaySmsFragment newInstance() {
        return new PaySmsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_paysms, null);
        bindView(view);
        smsInput = (EditText) view.findViewById(R.id.et_input_sms);
        // The pay button can be pressed only while the field holds text.
        smsInput.addTextChangedListener(new SmsTextWatcher(view.findViewById(R.id.btn_paymethod_pay_c)));
        hintView = (TextView) view.findViewById(R.id.tv_fill_info);
        sendSmsButton = (SendSmsButton) view.findViewById(R.id.btn_send_sms);
        // The fragment is the button's SendSmsCallback, so its send requests come to onSendSms.
        sendSmsButton.setListener(this);
        initInputView(smsInput);
        if (EpayHelper.bizType == 2) {
            smsPresenter = new SmsAuthPresenter(this);
        } else if (EpayHelper.bizType == 3) {
            smsPresenter = new WithdrawSmsPresenter(this);
        } else {
            smsPresenter = new SmsSendPresenter(this);
        }
        // This runs last, since SmsSendPresenter.onStart calls requestAuthCode, which needs
        // sendSmsButton already set.
        smsPresenter.onStart();
        return view;
    }

    /** Sends a code now, as the button does. */
    public void requestAuthCode() {
        sendSmsButton.startCountdown(true);
    }

    @Override
    public void onSendSms() {
        smsPresenter.onStop();
    }

    public void showHint(String hint) {
        hintView.setText(hint);
    }

    @Override
    public void clearInput() {
        super.clearInput();
        // Emptying the field fires SmsTextWatcher, which disables the pay button again right after
        // the superclass enabled it.
        smsInput.setText("");
    }

    @Override
    protected void submitPassword() {
        String code = smsInput.getText().toString();
        // An empty code only shows a toast; nothing goes to the presenter.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(getActivity(), "请输入验证码");
        } else {
            smsPresenter.onInput(code);
        }
    }
}
