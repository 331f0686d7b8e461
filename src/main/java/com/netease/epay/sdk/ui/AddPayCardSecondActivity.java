/*
 * Second step of binding a card during payment. After the input checks pass, it requests an SMS
 * code, first querying bank support at SdkConstants.isSupportQuickAndPayPath through
 * RiskCheckListener when needed. A PasswordResultEvent from EventBus can resend the code request
 * or open the failed card-number screen.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.event.PasswordResultEvent;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.ActivityUtil;

import de.greenrobot.event.EventBus;

public class AddPayCardSecondActivity extends AddBankCardActivity {

    int payMode = 0;

    private IOnResponseListener bankInfoListener = new AddPayCardSecondResponseListener(this, this);

    /**
     * With loading, a clickable card type or payMode 0 routes through queryBankInfo(true) instead.
     * Otherwise the code request goes to sendSignAuthCodePath when payMode is 2, and to
     * sendSignPayAuthCodePath for any other value.
     */
    void requestSms(Boolean withLoading) {
        if (withLoading) {
            showLoading("请稍候");
            if (cardTypeClickable || payMode == 0) {
                queryBankInfo(true);
                return;
            }
        }
        submitBindRequest(payMode == 2 ? SdkConstants.sendSignAuthCodePath : SdkConstants.sendSignPayAuthCodePath, bankInfoListener);
    }

    private void queryBankInfo(boolean withSms) {
        // Does nothing when bankId is empty, so no request is made and no listener callback
        // follows.
        if (!TextUtils.isEmpty(bankId)) {
            BaseRequest checkCardInfoRequest = new BaseRequest(true, true);
            checkCardInfoRequest.addParam("bankId", bankId);
            checkCardInfoRequest.startRequest(SdkConstants.isSupportQuickAndPayPath, new RiskCheckListener(this, this, withSms));
        }
    }

    private void submitAndWait() {
        requestSms(true);
    }

    private void loadBankInfoSilently() {
        queryBankInfo(false);
    }

    @Override
    void onNextClicked() {
        super.onNextClicked();

        if (validateInput()) {
            submitAndWait();
            nextButton.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fixed card type triggers a silent bank query with withSms false as soon as the screen
        // opens.
        if (cardTypeClickable) {
            cardTypeView.setOnClickListener(this);
        } else {
            loadBankInfoSilently();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(PasswordResultEvent event) {
        if (event.status == 1) {
            // Action 1 resends using the same payMode path choice as requestSms.
            if (event.action == 1) {
                submitBindRequest(payMode == 2 ? SdkConstants.sendSignAuthCodePath : SdkConstants.sendSignPayAuthCodePath, bankInfoListener);
            } else if (event.action == 11) {
                ActivityUtil.openAddPayCardNumberFailed(this, event.errorCode, event.errorMsg);
            }
        }
    }
}
