/*
 * Parses the deduction part of an order response into a Hongbao list, the first voucher and the
 * promotion list, and adds up the promotion amounts once while it is built. The static totals read
 * the instance stored in PaySession.deduction. getPromotionTotal returns the stored promotion sum.
 * getCheckedTotal adds up whichever voucher and Hongbao entries are marked at the time of the
 * call, so it follows later setMarked calls.
 */
package com.netease.epay.sdk.entity;

import com.netease.epay.sdk.core.PaySession;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Deduction {

    public boolean enabled;

    // 红包集合
    ArrayList hongbaos;
    // 代金券
    public Voucher voucher;
    // 可抵扣营销活动集合
    public ArrayList promotions;
    // 可抵扣活动优惠总金额
    public BigDecimal promotionTotal;

    public Deduction(JSONObject deductionJson) {
        if (deductionJson == null) {
            // A null object leaves enabled false and leaves hongbaos, voucher, promotions and
            // promotionTotal null.
            return;
        }
        this.enabled = deductionJson.optBoolean("hasDeduction");
        if (enabled) {
            hongbaos = Hongbao.parseHongbaos(deductionJson.optJSONArray("hongbaos"));

            JSONArray vouches = deductionJson.optJSONArray("vouchers");
            if (vouches != null && vouches.length() > 0) {
                try {
                    // Only the first element is used. If it is not a JSON object, getJSONObject
                    // throws, the exception is printed and voucher stays null.
                    voucher = new Voucher(vouches.getJSONObject(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            promotions = Promotion.parsePromotions(deductionJson.optJSONArray("promotions"));

            // Summed only here, so promotionTotal keeps its value afterwards. Example: promotions
            // of 5.00 and 2.50 give 7.50.
            promotionTotal = new BigDecimal("0");
            for (int i = 0; i < promotions.size(); i++) {
                promotionTotal = promotionTotal.add(((Promotion) promotions.get(i)).amount);
            }
        }
    }


    /**
     * 获取可抵扣营销活动优惠总金额
     *
     * @return
     */
    
    public static BigDecimal getPromotionTotal() {
        // Returns zero when the session holds no Deduction. getAvailableAmount calls this only
        // when enabled is true, which is the case in which the constructor set promotionTotal.
        if (PaySession.deduction == null) {
            return new BigDecimal("0");
        }
        return PaySession.deduction.promotionTotal;

    }

    /**
     * 获取已选中代金券和红包总金额
     *
     * @return
     */
    
    public static BigDecimal getCheckedTotal() {
        BigDecimal sum = new BigDecimal("0");

        if (PaySession.deduction == null) {
            return sum;
        }
        if (PaySession.deduction.voucher != null
                && PaySession.deduction.voucher.marked) {
            sum = sum.add(PaySession.deduction.voucher.amount);
        }
        // Bounded by getHongbaoCount, which is zero when the list is null. Example: a marked
        // voucher of 5.00 plus Hongbao entries of 3.00 (marked) and 2.00 (unmarked) gives 8.00.
        for (int i = 0; i < Hongbao.getHongbaoCount(); i++) {
            if (((Hongbao) PaySession.deduction.hongbaos.get(i)).marked) {
                sum = sum.add(((Hongbao) PaySession.deduction.hongbaos.get(i)).amount);
            }

        }
        return sum;
    }
}
