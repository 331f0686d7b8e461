/*
 * Stores the service phone and logo name from the decoded reply in PaySession. It falls back to
 * fixed defaults when a key is missing or the message is empty. A message that is not JSON leaves
 * both session fields as they were.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceInfoResponse extends BaseResponse {
    public final String servicePhone = "0000-00000000";

    public ServiceInfoResponse(String payload) {
        super(payload);
        if (!TextUtils.isEmpty(resultMsg)) {
            try {
                JSONObject packageJson = new JSONObject(resultMsg);
                PaySession.servicePhone = packageJson.optString("serviceMobile", servicePhone);
                PaySession.bankServicePhone = packageJson.optString("logoName", "示例钱包");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            PaySession.servicePhone = "0000-00000000";
            PaySession.bankServicePhone = "示例钱包";
        }
    }
}
