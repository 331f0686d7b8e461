/*
 * Parses the cardInfo object from the decoded reply into a BankCard. cardInfo stays null when the
 * key is missing, is not an object, or the message is empty or not JSON.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.entity.BankCard;

import org.json.JSONException;
import org.json.JSONObject;

public class CardInfoResponse2 extends BaseResponse {

    public BankCard cardInfo;

    public CardInfoResponse2(String payload) {
        super(payload);
        if (!TextUtils.isEmpty(resultMsg)) {
            try {
                JSONObject jsonObject = new JSONObject(resultMsg);
                JSONObject jsonCard = jsonObject.optJSONObject("cardInfo");
                if (jsonCard != null) {
                    cardInfo = new BankCard(jsonCard);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
