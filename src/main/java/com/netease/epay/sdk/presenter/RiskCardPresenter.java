/*
 * Fills the token view with protect-card tokens taken from the fragment arguments. A submitted
 * token is wrapped as challengeInfo.passProtectCard with isEnterAssistPwd and handed to
 * deliverResult.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.ui.TokenCallback;
import com.netease.epay.sdk.ui.TokenVerifyFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskCardPresenter implements TokenCallback {

    private TokenVerifyFragment view;

    public RiskCardPresenter(TokenVerifyFragment view) {
        this.view = view;
    }

    @Override
    public void start() {
        // The list comes from the arguments each time start runs.
        ArrayList<String> protectCards = view.getArguments().getStringArrayList("sdk_risk_card_tokens");
        view.fillTokens(protectCards);
    }

    @Override
    public void onSubmit(String token, boolean isAutoSet) {
        try {
            JSONObject json = new JSONObject();
            JSONObject challengeJson = new JSONObject();
            // putOpt leaves out a null token, so challengeInfo is then empty.
            challengeJson.putOpt("passProtectCard", token);
            json.put("challengeInfo", challengeJson);
            json.put("isEnterAssistPwd", isAutoSet);
            view.deliverResult(json);
        } catch (JSONException e) {
            // A JSON failure is only printed; nothing reaches the view.
            e.printStackTrace();
        }
    }
}
