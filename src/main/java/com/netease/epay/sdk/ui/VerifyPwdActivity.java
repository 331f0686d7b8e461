/*
 * Asks for the current short payment password under a "change payment password" title. When all
 * digits are entered, they are sent encrypted, with an encode factor, to the validation path, and
 * VerifyPwdResponse handles the reply. A SuccessEvent marked finished closes the screen. Backing
 * out reports RET_CODE_SET_PASSWORD_FAIL with "-100".
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.event.SuccessEvent;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.EncodeFactorResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.CryptoUtil;
import com.netease.epay.sdk.util.PayUiUtils;
import com.netease.epay.sdk.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.view.gridpwd.PasswordChangedListener;

import de.greenrobot.event.EventBus;

public class VerifyPwdActivity extends BaseActivity implements View.OnClickListener, PasswordChangedListener {
    GridPasswordView passwordView;
    /**
     * Built with this activity passed for both constructor parameters.
     */
    private IOnResponseListener responseListener = new VerifyPwdResponse(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTitleBar(R.layout.epaysdk_actv_verify_pwd, "修改支付密码");
        findViewById(R.id.tv_titlebar_back_c).setOnClickListener(this);

        passwordView = (GridPasswordView) findViewById(R.id.et_setshorty_pwd);
        passwordView.setOnPasswordChangedListener(this);

        // Requests the keyboard for the grid's inner input view rather than for the grid itself.
        showKeyboardWhenReady(passwordView.findViewById(R.id.inputView));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPasswordInputFinished(final String password) {
        BaseRequest request = new BaseRequest(true, true);
        request.addParam("shortPassword", CryptoUtil.encrypt(password));
        request.addParam("shortPwdEncodeFactor", EncodeFactorResponse.buildShortPwdFactor());
        request.startRequest(SdkConstants.validateShortPayPasswordPath, responseListener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_titlebar_back_c){
            finish();
            cancelPayment();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first and the cancel result is posted after
        // it, the same order the title bar back button uses.
        cancelPayment();
    }

    private void cancelPayment() {
        PayUiUtils.finishAndPostResult(this, SdkConstants.RET_CODE_SET_PASSWORD_FAIL, "-100", "用户手动退出该业务");
    }

    public void onEvent(SuccessEvent event) {
        // Ignored unless the event is marked finished; the isFinishing check avoids calling finish
        // a second time.
        if (event.finished && !isFinishing()) {
            finish();
        }
    }

}
