/*
 * Copies the card list and withdraw settings from the decoded reply into PaySession. Cards come
 * from cardInfos. minAmount, canWithdrawAmount and limitPerDeal go into cashAmount, voucherAmount
 * and promotionAmount. validateType goes into payToken, and mobilePhone goes into cardType.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.entity.BankCard;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawInfoResponse extends BaseResponse {

    public WithdrawInfoResponse(String payload) {
        super(payload);
        if (!TextUtils.isEmpty(resultMsg)) {
            try {
                JSONObject packageJson = new JSONObject(resultMsg);

                PaySession.cardList = BankCard.parseCards(packageJson.optJSONArray("cardInfos"));
                // stopped takes the isIdentified flag, which is false when missing.
                PaySession.stopped = packageJson.optBoolean("isIdentified");
                PaySession.payChannelName = packageJson.optString("note");
                // Each amount starts at 0 and is replaced only when its key holds text. A
                // non-numeric value throws a NumberFormatException out of the constructor, leaving
                // fields already written in place.
                PaySession.cashAmount = new BigDecimal("0");
                String minAmount = packageJson.optString("minAmount");
                if (!"".equals(minAmount)) {
                    PaySession.cashAmount = new BigDecimal(packageJson.optString("minAmount"));
                }
                PaySession.voucherAmount = new BigDecimal("0");
                String voucherAmountS = packageJson.optString("canWithdrawAmount");
                if (!"".equals(voucherAmountS)) {
                    PaySession.voucherAmount = new BigDecimal(packageJson.optString("canWithdrawAmount"));
                }
                PaySession.promotionAmount = new BigDecimal("0");
                String promotionAmountS = packageJson.optString("limitPerDeal");
                if (!"".equals(promotionAmountS)) {
                    PaySession.promotionAmount = new BigDecimal(packageJson.optString("limitPerDeal"));
                }
                PaySession.payToken = packageJson.optString("validateType");
                // hasShortPassword is true only when validateType is exactly shortPwd.
                PaySession.hasShortPassword = "shortPwd".equals(PaySession.payToken) ? true : false;
                PaySession.cardType = packageJson.optString("mobilePhone");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
