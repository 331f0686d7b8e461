/*
 * Drives the SMS check of an order payment for the dialog it is given. onStart asks the fragment
 * to send a code. onStop sends the code request for the current way to pay. onInput builds the pay
 * answer from the typed code and hands it back through the fragment's deliverResult. Both requests
 * choose balance or a quick-pay card by EpayHelper.lastCheckIndex, so the code is asked for and
 * used under the same way to pay only while that index stays the same.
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

/**
 * The SMS check of paying an order (1/802): asks send_pay_authcode for a code to the card's (or
 * the account's) mobile, then pays with the typed code and the chargeId/attach the server gave.
 */
public class SmsSendPresenter implements PayInputView {
    PaySmsFragment view;
    String chargeId;
    /**
     * onInput copies chargeId and attach into the pay answer exactly as they stand when the code
     * is submitted.
     */
    String attach;
    String mobile;

    private IOnResponseListener responseListener = new SmsSendResponseListener(this);

    public SmsSendPresenter(PaySmsFragment view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        // The fragment's requestAuthCode starts the send button's countdown; the code request
        // itself goes out from onStop.
        view.requestAuthCode();
    }

    @Override
    public void onInput(String authCode) {
        JSONObject json = new JSONObject();
        try {
            // A negative index means the account balance pays; otherwise it indexes the bound card
            // whose quick-pay id is sent with the answer.
            if (EpayHelper.lastCheckIndex < 0) {
                json.put("payMethod", "balance");
            } else {
                json.put("payMethod", "quickpay");
                json.put("quickPayId", BankCard.getCardIdAt(EpayHelper.lastCheckIndex));
            }
            json.put("challengeType", "sms");
            json.put("chargeId", chargeId);
            json.put("attach", attach);
            json.put("authcode", authCode);
            json.put("hasShortPwd", PaySession.hasShortPassword);
            json.put("bizType", "order");
            view.deliverResult(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        BaseRequest request = new BaseRequest(true, true);
        if (EpayHelper.lastCheckIndex < 0) {
            mobile = PaySession.cardType;
            request.addParam("payMethod", "balance");
        } else {
            mobile = BankCard.getPhoneNumber(EpayHelper.lastCheckIndex);
            request.addParam("payMethod", "quickpay");
            request.addParam("quickPayId", BankCard.getCardIdAt(EpayHelper.lastCheckIndex));
        }
        // The fragment's host must be a BaseActivity or this cast throws ClassCastException; the
        // listener is given the activity before the request starts.
        responseListener.setActivity((BaseActivity) view.getActivity());
        request.startRequest(SdkConstants.sendPayAuthCodePath, responseListener);
    }
}
