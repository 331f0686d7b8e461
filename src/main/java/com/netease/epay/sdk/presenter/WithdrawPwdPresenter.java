/*
 * Packs the payment password typed in a PayPwdFragment, the chosen card and
 * PaySession.couponAmount into withdraw parameters, and passes them back through deliverResult.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.ui.PayPwdFragment;
import com.netease.epay.sdk.ui.PwdCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawPwdPresenter implements PwdCallback {

    private PayPwdFragment view;

    public WithdrawPwdPresenter(PayPwdFragment view) {
        this.view = view;
    }

    @Override
    public void onPasswordEntered(String password) {
        JSONObject params = new JSONObject();

        try {
            params.put("cardId", BankCard.getCardId(EpayHelper.lastCheckIndex));
            params.put("withDrawAmount", PaySession.couponAmount);
            params.put("challengeType", "paypwd");
            params.put("payPwd", password);
            // hasShortPwd is fixed to false here, while QuickPayPwdPresenter sends true and
            // WithdrawSmsPresenter sends the session's flag.
            params.put("hasShortPwd", false);
            params.put("", "withdraw");
            params.put("completeCardNo", BankCard.getCard(EpayHelper.lastCheckIndex).cardNumber);
            this.view.deliverResult(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
