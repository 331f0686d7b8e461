/*
 * Turns the typed pay password into the JSON for the pay step and hands it to
 * PayPwdFragment.deliverResult. The way to pay is read from EpayHelper.lastCheckIndex when the
 * password is entered.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.net.EncodeFactorResponse;
import com.netease.epay.sdk.ui.PayPwdFragment;
import com.netease.epay.sdk.ui.PwdCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order (1/802) with the wallet's pay password typed in PayPwdFragment.
 */
public class CardPayPresenter implements PwdCallback {
    private final PayPwdFragment view;

    public CardPayPresenter(PayPwdFragment view) {
        this.view = view;
    }

    @Override
    public void onPasswordEntered(String password) {
        JSONObject json = new JSONObject();
        try {
            // Any negative index, both -1 (balance) and -100 (default), pays from the balance;
            // only a card index adds quickPayId.
            if (EpayHelper.lastCheckIndex < 0) {
                json.put("payMethod", "balance");
            } else {
                json.put("payMethod", "quickpay");
                // getCardIdAt gives null for an index past the list, and JSONObject.put with null
                // removes the key, so quickPayId is then absent.
                json.put("quickPayId", BankCard.getCardIdAt(EpayHelper.lastCheckIndex));
            }
            json.put("challengeType", "paypwd");
            json.put("shortPwdEncodeFactor", EncodeFactorResponse.buildShortPwdFactor());
            json.put("payPwd", password);
            json.put("bizType", "order");
            view.deliverResult(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
