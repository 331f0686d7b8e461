/*
 * Holds one Hongbao entry parsed from JSON, plus static helpers that read and change the list in
 * PaySession.deduction by index. Deduction stores the list that parseHongbaos builds. The other
 * helpers count entries, fetch one, and read or set its marked flag. getCheckedIds joins the ids
 * of the marked entries. Each helper treats a missing deduction or list as empty and returns 0,
 * null, false or an empty string.
 */
package com.netease.epay.sdk.entity;

import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Hongbao {

    private String hongbaoId;
    public BigDecimal amount;
    public String hongbaoName;
    // 结束时间
    public String deadline;
    public String message;

    // 选中情况 true|false
    public boolean marked;

    private Hongbao(JSONObject json) {
        if (json != null) {
            this.hongbaoId = json.optString("hongbaoId");
            // The amount starts at zero, and an empty or missing hongbaoAmount leaves it at zero.
            // A non-numeric string makes the BigDecimal constructor throw NumberFormatException.
            this.amount = new BigDecimal("0");
            if (!TextUtils.isEmpty(json.optString("hongbaoAmount"))) {
                amount = amount.add(new BigDecimal(json.optString("hongbaoAmount")));
            }
            this.hongbaoName = json.optString("hongbaoName");
            this.deadline = json.optString("deadline");
            this.message = json.optString("msg");
            this.marked = json.optBoolean("isMark");
        }
    }

    /**
     * 从session中拿到已选中的红包id，返回用逗号区分的id
     *
     * @return
     */
    public static String getCheckedIds() {
        StringBuilder sbbr = new StringBuilder("");
        // The null checks sit in the loop condition, so a missing deduction or list gives no ids.
        for (int i = 0; PaySession.deduction != null
                && PaySession.deduction.hongbaos != null
                && i < PaySession.deduction.hongbaos.size(); i++) {
            if (((Hongbao) PaySession.deduction.hongbaos.get(i)).marked
                    ) {
                sbbr.append(((Hongbao) PaySession.deduction.hongbaos.get(i)).hongbaoId).append(",");
            }
        }
        if (sbbr.length() == 0) {
            return "";
        } else {
            // Drops the trailing comma, so marked entries with ids a and c give a,c.
            return sbbr.substring(0, sbbr.length() - 1);
        }
    }

    public static ArrayList parseHongbaos(JSONArray couponsJson) {

        ArrayList result = new ArrayList();

        if (couponsJson != null) {
            int length = couponsJson.length();
            for (int i = 0; i < length; ++i) {
                // optJSONObject gives null for an entry that is not an object. That entry still
                // adds a Hongbao with every field unset and marked false, so the list size equals
                // the array length.
                JSONObject json = couponsJson.optJSONObject(i);

                Hongbao coupon = new Hongbao(json);
                result.add(coupon);
            }
        }
        return result;
    }

    public static void setMarked(int i, boolean val) {
        // An index at or past the end of the list is ignored, and nothing is thrown.
        if (PaySession.deduction == null || PaySession.deduction.hongbaos == null || PaySession.deduction.hongbaos.size() <= i) {
            return;
        }
        ((Hongbao) PaySession.deduction.hongbaos.get(i)).marked = val;
    }

    public static boolean isMarked(int i) {
        if (PaySession.deduction == null
                || PaySession.deduction.hongbaos == null
                || PaySession.deduction.hongbaos.size() <= i) {
            return false;
        }
        return ((Hongbao) PaySession.deduction.hongbaos.get(i)).marked;

    }


    public static int getHongbaoCount() {
        if (PaySession.deduction == null || PaySession.deduction.hongbaos == null) {
            return 0;
        }
        return PaySession.deduction.hongbaos.size();
    }

    public static Hongbao getHongbao(int i) {
        if (PaySession.deduction == null
                || PaySession.deduction.hongbaos == null
                || PaySession.deduction.hongbaos.size() <= i) {
            return null;
        }
        return (Hongbao) PaySession.deduction.hongbaos.get(i);
    }

}
