/*
 * Turns the short password typed in a PayShortyFragment into withdraw request parameters and
 * passes them back to that fragment through deliverResult.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.net.EncodeFactorResponse;
import com.netease.epay.sdk.ui.PayShortyFragment;
import com.netease.epay.sdk.ui.ShortyPwdCallback;
import com.netease.epay.sdk.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPayPwdPresenter implements ShortyPwdCallback {
    private PayShortyFragment view;

    public QuickPayPwdPresenter(PayShortyFragment view) {
        this.view = view;
    }

    @Override
    public void onPasswordEntered(String password) {
        JSONObject params = new JSONObject();

        try {
            params.put("payMethod", "quickpay");
            params.put("challengeType", "paypwd");
            // The password is encrypted with CryptoUtil and sent with the factor built by
            // EncodeFactorResponse.buildShortPwdFactor; hasShortPwd is fixed to true.
            params.put("payPwd", CryptoUtil.encrypt(password));
            params.put("shortPwdEncodeFactor", EncodeFactorResponse.buildShortPwdFactor());
            params.put("hasShortPwd", true);
            params.put("", "withdraw");
            // The amount and card come from session state: WithdrawPresenter's amount check sets
            // couponAmount, and its card choice sets lastCheckIndex. Both must be set before a
            // password is entered.
            params.put("withDrawAmount", PaySession.couponAmount);
            params.put("cardId", BankCard.getCardId(EpayHelper.lastCheckIndex));
            params.put("completeCardNo", BankCard.getCard(EpayHelper.lastCheckIndex).cardNumber);
            this.view.deliverResult(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
