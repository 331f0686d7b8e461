/*
 * Parses an amount-detail reply and copies its figures into PaySession. payOrderAmount goes to
 * PaySession.couponAmount, orderAmount goes to PaySession.orderAmount, and deductionDetail becomes
 * a new Deduction. Nothing is written when the decoded message is empty, is not JSON, or has no
 * amount object.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.entity.Deduction;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class AmountDetailResponse extends BaseResponse {

    public AmountDetailResponse(String payload){
        super(payload);
        if(!TextUtils.isEmpty(resultMsg)){
            try {
                JSONObject packageJson = new JSONObject(resultMsg);
                JSONObject jsonObject = packageJson.optJSONObject("amount");
                if(jsonObject!=null){
                    // Adding to a 0.00 base keeps at least two decimal places: payOrderAmount
                    // "12.5" gives 12.50, and a missing key, read as "", leaves 0.00.
                    BigDecimal couponAmount = new BigDecimal("0.00");
                    if(!"".equals(jsonObject.optString("payOrderAmount"))) {
                        couponAmount = couponAmount.add(new BigDecimal(jsonObject.optString("payOrderAmount")));
                    }
                    BigDecimal orderAmount = new BigDecimal("0.00");
                    if(!"".equals(jsonObject.optString("orderAmount"))) {
                        orderAmount = orderAmount.add(new BigDecimal(jsonObject.optString("orderAmount")));
                    }
                    // Both amounts are parsed before any PaySession write, so a
                    // NumberFormatException from either one leaves all three session fields
                    // unchanged.
                    PaySession.couponAmount = couponAmount;
                    PaySession.orderAmount = orderAmount;
                    PaySession.deduction=new Deduction(jsonObject.optJSONObject("deductionDetail"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }
}
