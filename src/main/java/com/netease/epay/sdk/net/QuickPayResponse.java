/*
 * Reads quickPayId, chargeId and attach from resultMsg after RiskChallengeResponse has parsed the
 * reply.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPayResponse extends RiskChallengeResponse {
    public String quickPayId;
    public String chargeId;
    public String attach;

    public QuickPayResponse(String responseStr) {
        super(responseStr);
        if (!TextUtils.isEmpty(resultMsg)) {
            JSONObject json;
            try {
                json = new JSONObject(resultMsg);
                // optString turns a missing key into an empty string; the fields stay null only
                // when resultMsg is empty or not valid JSON.
                quickPayId = json.optString("quickPayId");
                chargeId = json.optString("chargeId");
                attach = json.optString("attach");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
