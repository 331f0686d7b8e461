/*
 * Parses a risk-challenge reply that, on success, also carries a session id and a short-password
 * encode factor. The factor has three parts, word, m and n, each with an index and a range. The
 * constructor stores each part in PaySession as its index and as index plus range, or zeros when a
 * part is absent. buildShortPwdFactor reverses this to rebuild the same JSON shape from those
 * session fields.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.core.PaySession;

import org.json.JSONException;
import org.json.JSONObject;

public class EncodeFactorResponse extends RiskChallengeResponse {

    public EncodeFactorResponse(String payload) {
        super(payload);
        if (!TextUtils.isEmpty(resultMsg)) {
            try {
                JSONObject packageJson = new JSONObject(resultMsg);
                // Session fields change only on a successful reply; a failed one leaves the
                // previous values in place.
                if (isSuccess()) {
                    PaySession.tradeNo = packageJson.optString("sessionId");
                    JSONObject shortPwdEncodeFactor = packageJson.optJSONObject("shortPwdEncodeFactor");
                    if (shortPwdEncodeFactor != null) {
                        JSONObject wordJson = shortPwdEncodeFactor.optJSONObject("word");
                        if (wordJson != null) {
                            // Worked example: index "3" with range "5" gives retryCount 3 and
                            // pageIndex 8. A missing key makes getString throw a JSONException,
                            // caught below. A non-numeric value throws a NumberFormatException out
                            // of the constructor. Either way, fields already set keep their new
                            // values.
                            PaySession.retryCount = Integer.parseInt(wordJson.getString("index"));
                            PaySession.pageIndex = Integer.parseInt(wordJson.getString("range")) + PaySession.retryCount ;
                        } else {
                            PaySession.retryCount = 0;
                            PaySession.pageIndex = 0;
                        }

                        JSONObject mJson = shortPwdEncodeFactor.optJSONObject("m");
                        if (mJson != null) {
                            PaySession.pageSize = Integer.parseInt(mJson.getString("index"));
                            PaySession.timeoutSeconds = Integer.parseInt(mJson.getString("range")) + PaySession.pageSize;
                        } else {
                            PaySession.pageSize = 0;
                            PaySession.timeoutSeconds = 0;
                        }


                        JSONObject nJson = shortPwdEncodeFactor.optJSONObject("n");
                        if (nJson != null) {
                            PaySession.maxCount = Integer.parseInt(nJson.getString("index"));
                            PaySession.selectedIndex = Integer.parseInt(nJson.getString("range")) + PaySession.maxCount;
                        } else {
                            PaySession.maxCount = 0;
                            PaySession.selectedIndex = 0;
                        }
                    } else {
                        // Without any factor object, all six fields are reset to zero.
                        PaySession.retryCount = 0;
                        PaySession.pageIndex = 0;
                        PaySession.pageSize = 0;
                        PaySession.timeoutSeconds = 0;
                        PaySession.maxCount = 0;
                        PaySession.selectedIndex = 0;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the factor from PaySession by subtracting each index back out: retryCount 3 and
     * pageIndex 8 give word {index 3, range 5}.
     */
    public static JSONObject buildShortPwdFactor() {
        JSONObject factor = new JSONObject();

        JSONObject wordObj = new JSONObject();
        JSONObject mObj = new JSONObject();
        JSONObject nObj = new JSONObject();
        try {
            wordObj.put("index", PaySession.retryCount);
            wordObj.put("range", PaySession.pageIndex - PaySession.retryCount);
            mObj.put("index", PaySession.pageSize);
            mObj.put("range", PaySession.timeoutSeconds - PaySession.pageSize);
            nObj.put("index", PaySession.maxCount);
            nObj.put("range", PaySession.selectedIndex - PaySession.maxCount);
            factor.put("word", wordObj);
            factor.put("m", mObj);
            factor.put("n", nObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return factor;
    }
}
