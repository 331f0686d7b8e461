/*
 * Holds the voucher that Deduction takes from the first element of the vouchers array. Its marked
 * flag is read by getCheckedTotal and by getCheckedVoucherId.
 */
package com.netease.epay.sdk.entity;

import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;

import java.math.BigDecimal;

import org.json.JSONObject;

public class Voucher {

    public BigDecimal amount;
    public String voucherName;
    private String voucherId;
    // 结束时间
    public String deadline;
    //提示信息
    public String message;
    //选中状态
    public boolean marked;


    Voucher(JSONObject json) {

        if (json != null) {
            this.voucherId = json.optString("voucherId");
            this.amount = new BigDecimal("0");
            // A missing or empty voucherAmount leaves the amount at zero.
            if ( !TextUtils.isEmpty(json.optString("voucherAmount"))) {
                this.amount = amount.add(new BigDecimal(
                        json.optString("voucherAmount")));
            }
            this.voucherName = json.optString("voucherName");
            this.deadline = json.optString("deadline");
            this.message = json.optString("msg");
            this.marked = json.optBoolean("isMark");

        }

    }

    public static String getCheckedVoucherId() {
        if (PaySession.deduction == null
                || PaySession.deduction.voucher == null
                || !PaySession.deduction.voucher.marked) {
            // Returns an empty string when there is no deduction or voucher, or when the voucher
            // is not marked. Otherwise it returns voucherId, which optString leaves empty when the
            // JSON has no such key.
            return "";
        }
        return PaySession.deduction.voucher.voucherId;
    }

}
