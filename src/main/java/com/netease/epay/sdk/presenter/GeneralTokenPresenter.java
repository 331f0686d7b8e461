/*
 * Turns a submitted general token into the JSON the password fragment expects, with
 * challengeInfo.generalToken plus isEnterAssistPwd, and delivers it through view.deliverResult.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.ui.GeneralPwdCallback;
import com.netease.epay.sdk.ui.GeneralPwdFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralTokenPresenter implements GeneralPwdCallback {

    private GeneralPwdFragment view;

    public GeneralTokenPresenter(GeneralPwdFragment view) {
        this.view = view;
    }

    @Override
    public void onSubmit(String token, boolean isAutoSet) {
        JSONObject json = new JSONObject();
        try {
            JSONObject challengeJson = new JSONObject();
            // putOpt skips the key when token is null, leaving challengeInfo empty.
            challengeJson.putOpt("generalToken", token);
            json.put("challengeInfo", challengeJson);
            json.put("isEnterAssistPwd", isAutoSet);
            view.deliverResult(json);
        } catch (JSONException e) {
            // On a JSON failure the error is only printed and nothing is delivered.
            e.printStackTrace();
        }
    }
}
