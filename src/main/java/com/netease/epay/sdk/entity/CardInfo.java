package com.netease.epay.sdk.entity;

import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * The wallet balance as a way to pay, parsed from "balanceInfo" {amount, useable, msg} and kept in
 * PaySession.selectedCard. The static helpers give false or "" while there is none.
 */
public class CardInfo {

    public BigDecimal amount;
    public String useable;
    public String message;

    public CardInfo(JSONObject json) {
        amount = new BigDecimal("0.00");
        if (json != null) {
            if (!TextUtils.isEmpty(json.optString("amount"))) {
                amount = amount.add(new BigDecimal(json.optString("amount")));
            }
            useable = json.optString("useable");
            message = json.optString("msg");
        }
    }

    public static boolean isAvailable() {
        return PaySession.selectedCard != null && "USEABLE".equals(PaySession.selectedCard.useable);
    }

    public static boolean isBalanceEnough(BigDecimal needed) {
        return isAvailable() && needed != null && PaySession.selectedCard.amount.compareTo(needed) >= 0;
    }

    public static String getTitle() {
        return "余额";
    }

    /** "可用余额99.99元", or the server's reason while the balance can't be used. */
    public static String getMessage() {
        if (PaySession.selectedCard == null) {
            return "";
        }
        return isAvailable() ? "可用余额" + PaySession.selectedCard.amount + "元" : PaySession.selectedCard.message;
    }

    public static String getDesc() {
        return PaySession.selectedCard == null ? "" : getTitle() + "(" + getMessage() + ")";
    }
}
