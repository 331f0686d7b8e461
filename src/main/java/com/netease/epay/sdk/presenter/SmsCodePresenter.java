/*
 * Serves the SMS verify fragment. onRetry requests the risk-challenge info path through one shared
 * SmsCodeResponseListener, and onError wraps the given text as challengeInfo.sms and delivers it
 * to the view. The mobile field is read once, at construction.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.ErrorCallback;
import com.netease.epay.sdk.ui.SmsVerifyFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodePresenter implements ErrorCallback {

    /**
     * Built as a field initializer, before the view is stored, so onRetry sets its activity on
     * each call.
     */
    private IOnResponseListener listener = new SmsCodeResponseListener(this);

    SmsVerifyFragment view;
    String mobile;

    public SmsCodePresenter(SmsVerifyFragment view) {
        this.view = view;
        if (view.getArguments() != null)
            mobile = view.getArguments().getString("epaysdk_sms_mobile");
        else {
            // Without arguments, mobile falls back to PaySession.cardType.
            mobile = PaySession.cardType;
        }
    }

    @Override
    public void onRetry() {
        BaseRequest request = new BaseRequest(true, true);
        listener.setActivity((BaseActivity) view.getActivity());
        request.startRequest(SdkConstants.getRiskChallengeInfoPath, listener);
    }

    @Override
    public void onError(String error) {
        try {
            JSONObject json = new JSONObject();
            JSONObject challengeJson = new JSONObject();
            // putOpt drops a null error, leaving challengeInfo empty.
            challengeJson.putOpt("sms", error);
            json.put("challengeInfo", challengeJson);
            view.deliverResult(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
