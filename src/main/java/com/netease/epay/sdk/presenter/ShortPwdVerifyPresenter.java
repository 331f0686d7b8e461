/*
 * Handles the short-password entry for a charge. When the selected card
 * (EpayHelper.lastCheckIndex) needs a short-password check, the encrypted password is sent to the
 * validate path and the reply goes to ShortPwdResponseListener2. Otherwise the encrypted password
 * is packed with the charge details into a JSON object and handed to the fragment through
 * deliverResult.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.EncodeFactorResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.PayShortyFragment;
import com.netease.epay.sdk.ui.ShortyPwdCallback;
import com.netease.epay.sdk.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortPwdVerifyPresenter implements ShortyPwdCallback {

    PayShortyFragment view;
    private IOnResponseListener responseListener = new ShortPwdResponseListener2(this);

    public ShortPwdVerifyPresenter(PayShortyFragment view) {
        this.view = view;
    }

    /**
     * The caller passes an already encrypted password; chargeAmount is the amount the deposit
     * screen stored in PaySession.couponAmount, and cardId comes from the selected card.
     */
    private void submitCharge(String pwd) {
        JSONObject json = new JSONObject();
        try {
            json.put("payMethod", "quickpay");
            json.put("challengeType", "paypwd");
            json.put("payPwd", pwd);
            json.put("shortPwdEncodeFactor", EncodeFactorResponse.buildShortPwdFactor());
            json.put("hasShortPwd", true);
            json.put("", "charge");
            json.put("chargeAmount", PaySession.couponAmount);
            json.put("cardId", BankCard.getCardId(EpayHelper.lastCheckIndex));
            view.deliverResult(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPasswordEntered(String value) {
        if (BankCard.isNeedShortPwd(EpayHelper.lastCheckIndex)) {
            // ShortPwdResponseListener2 dismisses this indicator when the reply arrives.
            view.showLoading("");

            BaseRequest httpRequest = new BaseRequest(true, true);
            httpRequest.addParam("shortPassword", CryptoUtil.encrypt(value));
            httpRequest.addParam("shortPwdEncodeFactor", EncodeFactorResponse.buildShortPwdFactor());

            // The shared listener was built without an activity, so the current one is set before
            // each request.
            responseListener.setActivity((BaseActivity) view.getActivity());
            httpRequest.startRequest(SdkConstants.validateShortPayPasswordPath, responseListener);
        } else {
            submitCharge(CryptoUtil.encrypt(value));
        }
    }

}
