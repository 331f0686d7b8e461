/*
 * Holds one deductible promotion parsed from JSON, plus static helpers that read the list in
 * PaySession.deduction by index. Promotions have no marked flag: Deduction adds every promotion's
 * amount into promotionTotal. A missing deduction or list makes the helpers return zero, null or
 * an empty string.
 */
package com.netease.epay.sdk.entity;

import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Promotion {

    public BigDecimal amount;
    public String promotionName;
    public String promotionId;
    // 结束时间
    public String deadline;
    public String message;

    private Promotion(JSONObject json) {
        if (json != null) {
            // The amount starts at zero, and an empty or missing promotionAmount leaves it at
            // zero. A non-numeric string makes the BigDecimal constructor throw
            // NumberFormatException.
            this.amount = new BigDecimal("0");
            if (!TextUtils.isEmpty(json.optString("promotionAmount"))) {
                amount = amount.add(new BigDecimal(
                        json.optString("promotionAmount")));
            }
            this.promotionName = json.optString("promotionName");
            this.promotionId = json.optString("promotionId");

            this.deadline = json.optString("deadline");
            this.message = json.optString("msg");
        }
    }

    public static int getPromotionCount() {
        if (PaySession.deduction == null
                || PaySession.deduction.promotions == null) {
            return 0;
        }
        return PaySession.deduction.promotions.size();
    }

    public static Promotion getPromotion(int i) {
        if (PaySession.deduction == null
                || PaySession.deduction.promotions == null
                || PaySession.deduction.promotions.size() <= i) {
            return null;
        }
        return (Promotion) PaySession.deduction.promotions.get(i);
    }

    public static ArrayList parsePromotions(JSONArray promotionsJson) {

        ArrayList result = new ArrayList();

        if (promotionsJson != null) {
            int length = promotionsJson.length();
            for (int i = 0; i < length; ++i) {
                // The list size equals the array length. An entry that is not an object still adds
                // a Promotion with no fields set.
                JSONObject json = promotionsJson.optJSONObject(i);
                Promotion promotion = new Promotion(json);
                result.add(promotion);
            }
        }
        return result;
    }

    public static String getPromotionIdAt(int i) {
        Promotion promotionAt = Promotion.getPromotion(i);
        // Gives an empty string when the index is past the end or the session holds no promotions.
        return promotionAt != null ? promotionAt.promotionId : "";
    }

}
