/*
 * Builds a JSON parameter object for one signed POST and runs it through AsyncRequest. The
 * constructor seeds common fields from PaySession and EpayHelper, callers add more with addParam,
 * and a startRequest call then records the path, listener and signing choice and calls execute.
 * doInBackground posts through HttpEngine, or in debug mode makes up a reply without any network
 * call. onPostExecute hands the string to the listener's onResponse.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.util.Base64Codec;
import com.netease.epay.sdk.util.PayUiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * request http-post
 */
public class BaseRequest extends AsyncRequest<String, Void, String> {
    private IOnResponseListener listener;
    private JSONObject reqParams = new JSONObject();
    private String url;
    private boolean isFlexibleSecret = false;

    public BaseRequest(boolean needSessionId) {
        this(needSessionId, false);
    }

    /**
     * needSessionId adds the trade number under sessionId, orderId is added only when the session
     * token is non-empty, and needBizType adds the action name for EpayHelper.bizType. The first
     * four keys take the same session values that HttpEngine.sendPost repeats in the query string.
     */
    public BaseRequest(boolean needSessionId, boolean needBizType) {
        try {
            reqParams.put("platformId", PaySession.bizType);
            reqParams.put("sdkVersion", "android2.8.1");
            reqParams.put("appName", PaySession.getEncodedCardHolderName());
            reqParams.put("appVersion", PaySession.bankName);
            reqParams.put("appPlatformId", PaySession.payerId);
            if (needSessionId) {
                reqParams.put("sessionId", PaySession.tradeNo);
            }
            if (!TextUtils.isEmpty(PaySession.sessionToken)) {
                reqParams.put("orderId", PaySession.sessionToken);
            }
            if(needBizType)
                reqParams.put("bizType", PayUiUtils.getActionNameByType(EpayHelper.bizType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The copy shares the source's JSONObject instead of copying it, so addParam on either request
     * changes both. url, listener and the signing flag are not carried over and must be given
     * again through startRequest.
     */
    public static BaseRequest getCloneRequest(BaseRequest request) {
        BaseRequest baseRequest = new BaseRequest(false);
        baseRequest.reqParams = request.getReqParams();
        return baseRequest;
    }

    private JSONObject getReqParams() {
        return reqParams;
    }

    public void addParam(String key, Object value) {
        try {
            reqParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String str;
        // In debug mode nothing is sent: url and parameters are recorded with EpayHelper, and the
        // reply is a msg field holding the Base64 page name. This is the same wrapper shape that
        // HttpEngine.sendPost uses for its failure fallback.
        if (SdkConfig.isDebug) {
            EpayHelper.addDebugParam("url", url);
            EpayHelper.addDebugParam("param", reqParams);
            JSONObject temp = new JSONObject();
            try {
                temp.put("msg", Base64Codec.encode(PayUiUtils.getPageNameByUrl(url).getBytes()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            str = temp.toString();
        } else {
            HttpEngine http = new HttpEngine();
            str = http.sendPost(reqParams, SdkConfig.url + url, isFlexibleSecret);
        }
        return str;
    }

    @Override
    protected void onPostExecute(String result) {
        if (null != listener) {
            listener.onResponse(result);
        }
    }

    public void startRequest(String url, IOnResponseListener listener) {
        this.url = url;
        this.listener = listener;
        // The two-argument form always signs with the key derived from the trade number; use the
        // other overload to pick the fixed key.
        isFlexibleSecret = true;
        execute();
    }

    public void startRequest(String url, boolean isFlexibleSecret, IOnResponseListener listener) {
        this.url = url;
        this.listener = listener;
        this.isFlexibleSecret = isFlexibleSecret;
        execute();
    }
}
