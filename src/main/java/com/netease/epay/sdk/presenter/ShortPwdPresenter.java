/*
 * Handles an entered short password for the card or balance at EpayHelper.lastCheckIndex, an index
 * set earlier by code such as PayMethodResolver. When BankCard says that index needs a short
 * password, the encrypted password goes to the validation path and ShortPwdResponseListener
 * handles the reply. Otherwise requestPay builds the pay JSON locally with the encrypted password
 * and hands it to the view.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.entity.BankCard;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.EncodeFactorResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.ui.PayShortyFragment;
import com.netease.epay.sdk.ui.ShortyPwdCallback;
import com.netease.epay.sdk.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortPwdPresenter implements ShortyPwdCallback {

    /**
     * Package-visible so ShortPwdResponseListener can reach the view.
     */
    PayShortyFragment view;

    /**
     * One listener serves every password entry of this presenter.
     */
    private IOnResponseListener shortPwdListener = new ShortPwdResponseListener(this);

    public ShortPwdPresenter(PayShortyFragment view) {
        this.view = view;
    }

    private void requestPay(String shortyPassword) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A negative index, such as the -1 that PayMethodResolver sets for balance, selects
            // balance; 0 or more selects the card at that index.
            if (EpayHelper.lastCheckIndex < 0)
                jsonObject.put("payMethod", "balance");
            else {
                jsonObject.put("payMethod", "quickpay");
                // The card id at the chosen index is sent as quickPayId.
                jsonObject.put("quickPayId", BankCard.getCardIdAt(EpayHelper.lastCheckIndex));
            }
            jsonObject.put("challengeType", "paypwd");
            jsonObject.put("shortPwdEncodeFactor", EncodeFactorResponse.buildShortPwdFactor());
            jsonObject.put("payPwd", shortyPassword);
            jsonObject.put("hasShortPwd", true);
            jsonObject.put("bizType", "order");
            view.deliverResult(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPasswordEntered(String password) {
        if (BankCard.isNeedShortPwd(EpayHelper.lastCheckIndex)) {
            view.showLoading("短密验证中");
            BaseRequest request = new BaseRequest(true, true);
            request.addParam("shortPassword", CryptoUtil.encrypt(password));
            request.addParam("shortPwdEncodeFactor", EncodeFactorResponse.buildShortPwdFactor());
            // The listener is built as a field initializer without an activity, so the activity is
            // set before each request.
            shortPwdListener.setActivity((BaseActivity) view.getActivity());
            request.startRequest(SdkConstants.validateShortPayPasswordPath, shortPwdListener);
        } else {
            // The password is encrypted before it goes into payPwd.
            requestPay(CryptoUtil.encrypt(password));
        }
    }
}
