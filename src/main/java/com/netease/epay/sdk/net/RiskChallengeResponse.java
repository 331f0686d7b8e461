/*
 * Extends the base reply with the risk challenge the server asks for. It reads
 * newRiskChallengeType or, when that is absent, challengeError. The first key names the challenge
 * type: for passProtectCard its value is split into protectCards, and for sms it is kept as
 * smsMessage.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskChallengeResponse extends BaseResponse {

    public ArrayList protectCards;
    public String smsMessage;
    public String challengeType;

    public RiskChallengeResponse(String payload) {
        super(payload);
        if (!TextUtils.isEmpty(resultMsg)) {
            try {
                JSONObject packageJson = new JSONObject(resultMsg);
                JSONObject challengeError = packageJson.optJSONObject("newRiskChallengeType");
                if (challengeError == null)
                    challengeError = packageJson.optJSONObject("challengeError");
                // Only the first key the iterator returns is used; an empty object leaves
                // challengeType null.
                if (challengeError != null && challengeError.keys().hasNext()) {
                    challengeType = (String) challengeError.keys().next();
                    if ("passProtectCard".equals(challengeType)) {
                        protectCards = new ArrayList();
                        String protectCardsStr = challengeError.optString(challengeType);
                        // "A1;B2" becomes the list A1, B2; an empty value still gives a list
                        // holding one empty string.
                        String[] cards = protectCardsStr.split(";");
                        Collections.addAll(protectCards, cards);
                    } else if ("sms".equals(challengeType)) {
                        smsMessage = challengeError.optString(challengeType);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
