/*
 * Drives the SMS verification screen of a charge. onStop requests an auth code for the selected
 * card and PaySession.couponAmount, and SmsSendResponseListener2 stores the chargeId and
 * oriMerchSeq from a successful reply in this presenter. onInput then puts those two values, the
 * typed code and the charge details in a JSON object and hands it to the fragment through
 * deliverResult.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.PayInputView;
import com.netease.epay.sdk.ui.PaySmsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsAuthPresenter implements PayInputView
{

    PaySmsFragment view;

    /**
     * Both stay null until a successful send reply arrives; JSONObject.put with a null value
     * leaves the key out, so an earlier onInput sends neither.
     */
    String chargeId;
    String oriMerchSeq;

    private IOnResponseListener responseListener = new SmsSendResponseListener2( this);

    public SmsAuthPresenter( PaySmsFragment view )
    {
       this.view = view;
    }

    @Override
    public void onStart()
    {
        view.requestAuthCode();
    }

    @Override
    public void onInput( String vcode )
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("challengeType", "sms");
            json.put("payMethod", "quickpay");
            json.put("chargeId", chargeId);
            json.put("oriMerchSeq", oriMerchSeq);
            json.put("authcode", vcode);
            // Here hasShortPwd follows the session flag, whereas the short-password path always
            // sends true.
            json.put("hasShortPwd", PaySession.hasShortPassword);
            json.put("", "charge");
            json.put("chargeAmount", PaySession.couponAmount);
            view.deliverResult(json);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop()
    {
       //发送验证码

        BaseRequest httpRequest = new BaseRequest(true,true);
        httpRequest.addParam("cardId", BankCard.getCardId(EpayHelper.lastCheckIndex));
        httpRequest.addParam("chargeAmount", PaySession.couponAmount );
        // The listener was built without an activity, so the current one is set before each send.
        responseListener.setActivity((BaseActivity)view.getActivity());
        httpRequest.startRequest(SdkConstants.sendChargeAuthCodePath, responseListener);
    }
}
