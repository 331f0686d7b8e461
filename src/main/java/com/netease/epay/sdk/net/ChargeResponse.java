/*
 * Reads chargeId, attach and oriMerchSeq from the decoded reply. Each becomes "" when its key is
 * missing, and all three stay null when the message is empty or not JSON.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResponse extends BaseResponse {

    public String chargeId;
    public String attach;
    public String oriMerchSeq;

    public ChargeResponse(String payload) {
        super(payload);
        if (!TextUtils.isEmpty(resultMsg)) {
            try {
                JSONObject jsonObject = new JSONObject(resultMsg);
                chargeId = jsonObject.optString("chargeId");
                attach = jsonObject.optString("attach");
                oriMerchSeq = jsonObject.optString("oriMerchSeq");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
