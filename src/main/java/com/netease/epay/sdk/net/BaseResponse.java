/*
 * Unwraps server replies for its subclasses. The payload is JSON whose msg field holds Base64
 * text; that text is decoded as UTF-8 into resultMsg, which subclasses then parse for their own
 * fields. retcode and retdesc come from operationResp and detailMsg. Local codes replace them:
 * -104 for an empty payload and -103 for any failure while unwrapping.
 */
package com.netease.epay.sdk.net;

import android.text.TextUtils;

import com.netease.epay.sdk.util.Base64Codec;
import com.netease.epay.sdk.util.LogUtil;

import org.json.JSONObject;

public class BaseResponse {
    String resultMsg;
    public String retcode;
    public String retdesc;

    public BaseResponse(String payload) {
        if (!TextUtils.isEmpty(payload)) {
            try {

                JSONObject packageJson = new JSONObject(payload);
                byte[] packageMsgByte = Base64Codec.decode(packageJson.optString("msg"));
                // resultMsg is set before it is parsed. If it is not JSON, it stays non-empty with
                // retcode -103, so subclasses still try to parse it and catch the JSONException.
                resultMsg = new String(packageMsgByte, "UTF-8");
                LogUtil.d("BaseResponse BaseResponse() resp msg length = " + resultMsg.length() + "\n\n");
                packageJson = new JSONObject(resultMsg);
                retcode = packageJson.optString("operationResp");
                retdesc = packageJson.optString("detailMsg");
            } catch (Exception e) {
                e.printStackTrace();
                retcode = "-103";
                retdesc = "服务器回包数据解析出错";
            }
        } else {
            retcode = "-104";
            retdesc = "服务器回包数据为空";
        }
    }

    public boolean isSuccess() {
        return "000000".equals(retcode);
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "retcode='" + retcode + '\'' +
                ", retdesc='" + retdesc + '\'' +
                '}';
    }
}
