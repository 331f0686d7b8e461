/*
 * Serves the SMS verify fragment when withdrawing. onStop requests an auth code from
 * sendWithdrawAuthCodePath for the chosen card and amount. onInput packs the code the user typed
 * into withdraw parameters and hands them to the fragment. Both read EpayHelper.lastCheckIndex and
 * PaySession.couponAmount, so those must already be set.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.PayInputView;
import com.netease.epay.sdk.ui.PaySmsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawSmsPresenter implements PayInputView {

    PaySmsFragment view;

    /**
     * One listener is made per presenter and reused for every code request; its activity is set
     * again before each send.
     */
    private IOnResponseListener responseListener = new ShortPwdSetResultListener(this);

    public WithdrawSmsPresenter(PaySmsFragment view) {
        this.view = view;
    }

    @Override
    public void onInput(String authCode) {
        JSONObject params = new JSONObject();

        try {
            params.put("cardId", BankCard.getCardId(EpayHelper.lastCheckIndex));
            params.put("withDrawAmount", PaySession.couponAmount);
            params.put("challengeType", "sms");
            params.put("authcode", authCode);
            // hasShortPwd follows PaySession.hasShortPassword instead of a fixed value.
            params.put("hasShortPwd", PaySession.hasShortPassword);
            params.put("", "withdraw");
            params.put("completeCardNo", BankCard.getCard(EpayHelper.lastCheckIndex).cardNumber);
            this.view.deliverResult(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        BaseRequest request = new BaseRequest(true);
        request.addParam("", "withdraw");
        request.addParam("cardId", BankCard.getCard(EpayHelper.lastCheckIndex).getCardId());
        request.addParam("withDrawAmount", PaySession.couponAmount);
        // The activity comes from the fragment at the moment of the request and must be a
        // BaseActivity for the cast.
        this.responseListener.setActivity((BaseActivity) this.view.getActivity());
        request.startRequest(SdkConstants.sendWithdrawAuthCodePath, this.responseListener);
    }

}
