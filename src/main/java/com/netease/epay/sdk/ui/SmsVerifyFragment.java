/*
 * Risk check dialog for an SMS code. onCreateView builds the view, creates the SmsCodePresenter,
 * shows the mobile passed to newInstance and starts the send button. Resend requests go to the
 * presenter's onRetry, and a non-empty typed code goes to its onError. RiskFragment's own onClick
 * sees every click first.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.presenter.SmsCodePresenter;
import com.netease.epay.sdk.util.ToastUtil;
import com.netease.epay.sdk.view.SendSmsButton;
import com.netease.epay.sdk.view.SendSmsCallback;

/**
 * Risk check dialog asking for the SMS code the server sent to the given mobile; the code is
 * answered as the "sms" challenge.
 */
public class SmsVerifyFragment extends RiskFragment implements SendSmsCallback {
    private SmsCodePresenter smsPresenter;
    private EditText codeInput;
    private TextView hintView;
    private SendSmsButton sendSmsButton;
    private Button confirmButton;

    public static SmsVerifyFragment newInstance(String mobile) {
        SmsVerifyFragment fragment = new SmsVerifyFragment();
        Bundle args = new Bundle();
        // Read back once in onCreateView to show where the code went.
        args.putString("epaysdk_sms_mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows where the code went ("" when it could not be sent). */
    public void showHint(CharSequence mobile) {
        // An empty or null mobile clears the hint; otherwise it reads "Sent to:" followed by the
        // mobile.
        hintView.setText(TextUtils.isEmpty(mobile) ? "" : "已发送至:" + mobile);
    }

    @Override
    public void onSendSms() {
        smsPresenter.onRetry();
    }

    @Override
    public void onClick(View v) {
        // The superclass handles every click first; only the confirm button is handled here.
        super.onClick(v);
        if (v == confirmButton) {
            String code = codeInput.getText().toString();
            // An empty code shows a toast and nothing is sent.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(getActivity(), "请输入验证码");
            } else {
                smsPresenter.onError(code);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.epaysdk_frag_risk_verify, null);
        initCloseButton(rootView);
        ((TextView) rootView.findViewById(R.id.tv_frag_title_x)).setText("请输入短信验证码");
        hintView = (TextView) rootView.findViewById(R.id.tv_fill_info);
        codeInput = (EditText) rootView.findViewById(R.id.et_input_sms);
        sendSmsButton = (SendSmsButton) rootView.findViewById(R.id.btn_send_sms);
        sendSmsButton.setListener(this);
        confirmButton = (Button) rootView.findViewById(R.id.btn_riskverify_pay_c);
        confirmButton.setOnClickListener(this);
        SdkConfig.applyButtonStyle(confirmButton, true);
        // Created before the send button is started, since onSendSms dereferences it.
        smsPresenter = new SmsCodePresenter(this);
        showHint(getArguments().getString("epaysdk_sms_mobile"));
        sendSmsButton.startCountdown(false);
        showKeyboardWhenReady(codeInput);
        return rootView;
    }
}
