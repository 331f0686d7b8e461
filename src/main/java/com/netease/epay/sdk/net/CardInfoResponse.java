/*
 * Parses a card-info reply and replaces PaySession.cardList with the cards in cardInfos whenever
 * resultMsg is valid JSON, whether or not the reply succeeded.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.entity.BankCard;

import org.json.JSONException;
import org.json.JSONObject;

class CardInfoResponse extends BaseResponse {
    public CardInfoResponse(String responseStr) {
        super(responseStr);
        if (!TextUtils.isEmpty(resultMsg)) {
            JSONObject json;
            try {
                json = new JSONObject(resultMsg);
                PaySession.cardList = BankCard.parseCards(json.optJSONArray("cardInfos"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
