/*
 * Reads the account part of a successful response out of resultMsg, after the superclass has
 * parsed its own fields, and writes it into PaySession static fields for the pay screens. Nothing
 * is written when the call failed or resultMsg is empty.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.entity.CardInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account as get_pay_method (and get_pay_amount) gives it: state, holder, mobile, balance,
 * cards, default pay method, short password, hotline, plus the amounts (AmountDetailResponse).
 * Kept in PaySession for the pay screens.
 */
public class CardCheckResponse extends AmountDetailResponse {

    public CardCheckResponse(String payload) {
        super(payload);
        if (isSuccess() && !TextUtils.isEmpty(resultMsg)) {
            try {
                // Only this parse can throw JSONException, since the reads below use opt methods,
                // so bad JSON leaves PaySession unchanged.
                JSONObject json = new JSONObject(resultMsg);
                // These three are set on every success and become "" when the key is absent, while
                // the keys guarded by has below keep their previous value when absent.
                PaySession.payMode = json.optString("accountState");
                PaySession.ticket = json.optString("accountName");
                PaySession.cardType = json.optString("accountMobile");
                if (json.has("balanceInfo")) {
                    PaySession.selectedCard = new CardInfo(json.optJSONObject("balanceInfo"));
                }
                if (json.has("cardInfos")) {
                    // The card list is replaced as a whole; a present value that isn't an array
                    // gives an empty list through parseCards(null).
                    PaySession.cardList = BankCard.parseCards(json.optJSONArray("cardInfos"));
                }
                if (json.has("defaultPayMethod")) {
                    PaySession.userToken = json.optString("defaultPayMethod");
                }
                // The current value is the default, so a missing key keeps what an earlier
                // response set.
                PaySession.hasShortPassword = json.optBoolean("hasShortPwd", PaySession.hasShortPassword);
                PaySession.stopped = json.optBoolean("nameIdChecked", PaySession.stopped);
                if (json.has("serviceMobile")) {
                    PaySession.servicePhone = json.optString("serviceMobile");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
