/*
 * Risk-verification dialog for a security token card: it shows three challenge labels and takes
 * the user's answer and a remember option. It submits them through RiskCardPresenter, which is
 * created and started once the view is built. fillTokens writes a new challenge set into the
 * labels and clears the input. Business type 905 forces remember on and hides the option.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.presenter.RiskCardPresenter;
import com.netease.epay.sdk.util.ToastUtil;

import java.util.ArrayList;

public class TokenVerifyFragment extends RiskFragment {
    private TextView[] tokenViews;
    private EditText tokenInput;
    private CheckBox rememberCheck;
    private TokenCallback tokenPresenter;
    private Button confirmButton;

    public static TokenVerifyFragment newInstance(
            ArrayList tokenList) {
        TokenVerifyFragment fragment = new TokenVerifyFragment();
        Bundle args = new Bundle();
        // The list is stored as a string-array argument under sdk_risk_card_tokens.
        args.putStringArrayList("sdk_risk_card_tokens", tokenList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fillTokens(ArrayList tokenList) {
        // Labels are filled only when exactly three tokens arrive. A null list or any other size
        // fails the loop test at i = 0, so two tokens leave all labels unchanged.
        for (int i = 0; tokenList != null && tokenList.size() == 3 && i < tokenList.size(); i++) {
            tokenViews[i].setText((CharSequence) tokenList.get(i));
        }
        // The input is cleared in every case, even when the labels were not refilled.
        tokenInput.setText("");
    }

    @Override
    public void onClick(View v) {
        // The base class handles the close icon first; this override adds the confirm button.
        super.onClick(v);
        if (v == confirmButton) {
            String tokenPwd = tokenInput.getText().toString();
            // An empty answer only shows a toast and nothing is sent.
            if (TextUtils.isEmpty(tokenPwd)) {
                ToastUtil.showToast(getActivity(), "密保卡密码不能为空！");
            } else {
                // tokenPresenter stays null until onCreateView runs, so earlier clicks do nothing.
                if (tokenPresenter != null) {
                    tokenPresenter.onSubmit(tokenPwd, rememberCheck.isChecked());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.epaysdk_frag_risk_token, null);
        initCloseButton(rootView);
        TextView title = (TextView) rootView.findViewById(R.id.tv_frag_title_x);
        title.setText("请输入密保卡密码");
        // Exactly three labels, matching the size check in fillTokens.
        tokenViews = new TextView[3];
        tokenViews[0] = (TextView) rootView.findViewById(R.id.tv_token1);
        tokenViews[1] = (TextView) rootView.findViewById(R.id.tv_token2);
        tokenViews[2] = (TextView) rootView.findViewById(R.id.tv_token3);
        rememberCheck = (CheckBox) rootView.findViewById(R.id.cb_set_psw_token);
        // For 905 remembering is always on and the user cannot change it.
        if (EpayHelper.bizType == 905) {
            rememberCheck.setChecked(true);
            rememberCheck.setVisibility(View.GONE);
        }
        tokenInput = (EditText) rootView.findViewById(R.id.et_token);
        confirmButton = (Button) rootView.findViewById(R.id.btn_riskverify_token_c);
        confirmButton.setOnClickListener(this);
        SdkConfig.applyButtonStyle(confirmButton, true);
        tokenPresenter = new RiskCardPresenter(this);
        // start runs only after every view, including tokenViews and tokenInput, has been
        // assigned.
        tokenPresenter.start();

        return rootView;
    }

}
