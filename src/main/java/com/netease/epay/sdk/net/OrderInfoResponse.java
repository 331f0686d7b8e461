/*
 * Parses an order reply on top of RiskChallengeResponse. It reads finishTimeDesc, the hongbao
 * flag, three decimal amounts and the hongbao list from resultMsg. On success it also copies
 * finishTimeDesc onto the last checked bank card.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.entity.Hongbao;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求结果
 */
public class OrderInfoResponse extends RiskChallengeResponse {
    public boolean usedHongbao;
    public ArrayList<Hongbao> hongbaos;
    public BigDecimal orderAmount;
    public BigDecimal hongbaoAmount;
    public BigDecimal promotionAmount;

    private String finishTimeDesc;

    public OrderInfoResponse(String responseStr) {
        super(responseStr);
        if (!TextUtils.isEmpty(resultMsg)) {
            JSONObject json;
            try {
                json = new JSONObject(resultMsg);
                finishTimeDesc = json.optString("finishTimeDesc");
                // Nothing is written when the reply failed, the text is empty, or no card sits at
                // EpayHelper.lastCheckIndex.
                if (isSuccess() && !TextUtils.isEmpty(finishTimeDesc) && null != BankCard.getCard(EpayHelper.lastCheckIndex)) {
                    BankCard.getCard(EpayHelper.lastCheckIndex).finishTimeDesc = finishTimeDesc;
                }
                usedHongbao = json.optBoolean("isUsedHongbao");
                orderAmount = new BigDecimal("0.00");
                hongbaoAmount = new BigDecimal("0.00");
                promotionAmount = new BigDecimal("0.00");
                // Each amount starts at 0.00 and adds the parsed string when present. A missing
                // key gives 0.00, and "12.5" gives 12.50, since the sum keeps two decimal places.
                // A non-numeric string throws NumberFormatException, which the JSONException catch
                // does not handle.
                orderAmount = !TextUtils.isEmpty(json.optString("orderAmount")) ? orderAmount.add(new BigDecimal(json.optString("orderAmount"))) : orderAmount;
                hongbaoAmount = !TextUtils.isEmpty(json.optString("hongbaoAmount")) ? hongbaoAmount.add(new BigDecimal(json.optString("hongbaoAmount"))) : hongbaoAmount;
                promotionAmount = !TextUtils.isEmpty(json.optString("promotionAmount")) ? promotionAmount.add(new BigDecimal(json.optString("promotionAmount"))) : promotionAmount;
                // hongbaos stays null without marketInfo; if resultMsg is empty or not valid JSON,
                // every amount stays null too.
                JSONObject marketObj = json.optJSONObject("marketInfo");
                if (null != marketObj) {
                    hongbaos = Hongbao.parseHongbaos(marketObj.optJSONArray("hongbaos"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
