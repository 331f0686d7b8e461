/*
 * Reads the amount string from the decoded reply; amount is "" when the key is missing and stays
 * null when the message is empty or not JSON.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AmountResponse extends BaseResponse {
    public String amount;

    public AmountResponse(String payload) {
        super(payload);
        if (!TextUtils.isEmpty(resultMsg)) {
            try {
                JSONObject packageJson = new JSONObject(resultMsg);
                amount = packageJson.optString("amount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
