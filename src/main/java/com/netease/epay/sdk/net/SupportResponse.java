/*
 * Reads isSupport from resultMsg; supported stays false when resultMsg is empty, not valid JSON,
 * or lacks the key.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportResponse extends BaseResponse {
    public boolean supported = false;

    public SupportResponse(String responseStr) {
        super(responseStr);
        if (!TextUtils.isEmpty(resultMsg)) {
            JSONObject temp;
            try {
                temp = new JSONObject(resultMsg);
                supported = temp.optBoolean("isSupport");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
