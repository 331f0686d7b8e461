/*
 * Second step of card binding: it sends the entered card details to
 * SdkConstants.sendSignAuthCodePath through AddOnlyCardSecondResponseListener. It listens on
 * EventBus for PasswordResultEvent, then either resends the request or closes the flow and posts a
 * result for bizType 803, 902 or 903.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.event.PasswordResultEvent;
import com.netease.epay.sdk.util.ActivityUtil;
import com.netease.epay.sdk.util.PayUiUtils;

import de.greenrobot.event.EventBus;

public class AddOnlyCardSecondActivity extends AddBankCardActivity {

    private IOnResponseListener bankInfoListener = new AddOnlyCardSecondResponseListener(this, this);

    @Override
    void onNextClicked() {
        super.onNextClicked();
        if (validateInput()) {
            submitBindRequest(SdkConstants.sendSignAuthCodePath, bankInfoListener);
            nextButton.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // titleText is chosen before super.onCreate runs. Any value other than 填写银行卡信息 later hides
        // the step indicator and the tips.
        if (EpayHelper.bizType == 902) {
            titleText = "设置支付密码";
        } else if (EpayHelper.bizType == 903 || EpayHelper.isOnForgetPwdWay) {
            titleText = "忘记支付密码";
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (!("填写银行卡信息".equals(titleText))) {
            findViewById(R.id.step_show_view).setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(PasswordResultEvent event) {
        // Only status 1 is handled. Action 1 resends the bind request. Action 11 finishes the
        // add-card flow and, for the three listed bizTypes, posts the event's error code and
        // message.
        if (event.status == 1) {
            if (event.action == 1) {
                submitBindRequest(SdkConstants.sendSignAuthCodePath, bankInfoListener);
            } else if (event.action == 11) {
                ActivityUtil.finishAddOnlyCardFlow(this);
                if (EpayHelper.bizType == 803 || EpayHelper.bizType == 902 || EpayHelper.bizType == 903) {
                    PayUiUtils.finishAndPostResult(this, PayUiUtils.getBankCardTypeCode(EpayHelper.bizType, false), event.errorCode, event.errorMsg);
                }
            }
        }
    }
}
