/*
 * Lets the user type a new pay password in a grid and submit it. The next button stays disabled
 * until the grid reports a finished input, whose value is kept. A click then sends the encrypted
 * password with its encode factor, and ResetPwdResponseListener handles the reply. Leaving by
 * either back path reports a user cancel with code -100.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.EncodeFactorResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.CryptoUtil;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.view.gridpwd.PasswordChangedListener;

/**
 * Sets a new pay password once the user proved who he is (SMS, old password): the new one is
 * typed, then sent to set_short_pay_pwd; ResetPwdCallback goes on from the reply.
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener, PasswordChangedListener {
    /** Reached after the password was locked by too many wrong tries ("forget_psw_lock"). */
    boolean tooManyPwdErrors;
    private GridPasswordView passwordView;
    private Button nextButton;
    /**
     * Null until onPasswordInputFinished; the next button is enabled only after it is set.
     */
    private String password;
    private IOnResponseListener responseListener = new ResetPwdResponseListener(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntent is checked for null first, and a missing extra counts as false.
        tooManyPwdErrors = getIntent() != null && getIntent().getBooleanExtra("forget_psw_lock", false);
        setupTitleBar(R.layout.epaysdk_actv_reset_pwd, "设置支付密码");
        findViewById(R.id.tv_titlebar_back_c).setOnClickListener(this);
        passwordView = (GridPasswordView) findViewById(R.id.et_setshorty_pwd);
        passwordView.setOnPasswordChangedListener(this);
        nextButton = (Button) findViewById(R.id.btn_actvresetpwd_next_c);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        SdkConfig.applyButtonStyle(nextButton, true);
        // Focus goes to the grid's inner input view, not to the grid itself.
        showKeyboardWhenReady(passwordView.findViewById(R.id.inputView));
    }

    @Override
    public void onPasswordInputFinished(String password) {
        this.password = password;
        nextButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_titlebar_back_c) {
            // The title back button goes through onBackPressed, so both exits report the same
            // result.
            onBackPressed();
        } else if (v == nextButton) {
            // The button is disabled and loading shown first, so repeated taps send a single
            // request.
            nextButton.setEnabled(false);
            showLoading("设置中");
            BaseRequest request = new BaseRequest(true, true);
            // CryptoUtil.encrypt turns the password into the hex MD5 of "pwd:" followed by the
            // password.
            request.addParam("shortPayPwd", CryptoUtil.encrypt(password));
            request.addParam("shortPwdEncodeFactor", EncodeFactorResponse.buildShortPwdFactor());
            request.startRequest(SdkConstants.setShortPayPwdPath, responseListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with "-100" and a type code built from the running bizType.
        PayUiUtils.finishAndPostResult(this, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false), "-100", "用户手动退出该业务");
    }
}
