/*
 * Risk-verification dialog that takes a grid password and, once it is complete, hands it with the
 * remember checkbox state to GeneralTokenPresenter. Business type 905 forces the remember option
 * on and hides it. fillTokens ignores its list and only clears the grid, so each new round starts
 * blank.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.presenter.GeneralTokenPresenter;
import com.netease.epay.sdk.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.view.gridpwd.PasswordChangedListener;

import java.util.ArrayList;

public class GeneralPwdFragment extends RiskFragment implements PasswordChangedListener {
    private GridPasswordView passwordView;
    private GeneralPwdCallback pwdPresenter;
    private CheckBox checkBox;

    public static GeneralPwdFragment newInstance() {
        return new GeneralPwdFragment();
    }

    @Override
    public void onPasswordInputFinished(String gPwd) {
        if (pwdPresenter != null) {
            pwdPresenter.onSubmit(gPwd, checkBox.isChecked());
        }
    }

    @Override
    public void fillTokens(ArrayList tokenList) {
        passwordView.clearPassword();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from XML are not applied.
        View rootView = inflater.inflate(R.layout.epaysdk_frag_risk_general, null);
        initCloseButton(rootView);
        checkBox = (CheckBox) rootView.findViewById(R.id.cb_set_general);
        // For 905 remembering is always on and the user cannot change it.
        if (EpayHelper.bizType == 905) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.GONE);
        }
        TextView title = (TextView) rootView.findViewById(R.id.tv_frag_title_x);
        title.setText("请输入将军令");

        passwordView = (GridPasswordView) rootView.findViewById(R.id.et_general_pwd);
        passwordView.setOnPasswordChangedListener(this);
        // The keyboard is requested for the inputView element after the orientation-dependent
        // delay from the base class.
        showKeyboardWhenReady(rootView.findViewById(R.id.inputView));
        // The presenter is created last, after every view it may touch exists.
        pwdPresenter = new GeneralTokenPresenter(this);
        return rootView;
    }

}
