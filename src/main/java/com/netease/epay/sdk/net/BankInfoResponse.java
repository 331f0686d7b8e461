/*
 * Reads bankId, bankName, cardType, status and accountName from the decoded reply into public
 * fields.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfoResponse extends BaseResponse {
    public String bankId;
    public String cardType;
    public String bankName;
    public String status;
    public String accountName;

    public BankInfoResponse(String payload) {
        super(payload);
        if (!TextUtils.isEmpty(resultMsg)) {
            try {
                // Each field becomes "" when its key is absent; all five stay null when the
                // message is empty or fails to parse as JSON.
                JSONObject packageJson = new JSONObject(resultMsg);
                bankId = packageJson.optString("bankId");
                bankName = packageJson.optString("bankName");
                cardType = packageJson.optString("cardType");
                status = packageJson.optString("status");
                accountName = packageJson.optString("accountName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
