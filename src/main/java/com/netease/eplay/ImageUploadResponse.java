/*
 * Built by ResponseParser for ids starting with 1; the header's error object, if any, fills
 * errorCode and errorMessage, otherwise errorCode is 0 and the bytes are kept.
 */
package com.netease.eplay;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadResponse extends ResponseParser {
    public int errorCode;
    public String errorMessage;
    public byte[] data;

    public ImageUploadResponse(String header, byte[] d) {
        try {
            JSONObject j = new JSONObject(header);

            String resType = j.getString("id");
            // An empty id leaves every field at its default, so errorCode is 0 and data is null.
            if (null != resType && resType.length() >= 1) {

                if (j.has("error")) {
                    JSONObject err = j.getJSONObject("error");
                    errorMessage = err.getString("msg");
                    errorCode = err.getInt("code");
                } else {
                    errorCode = 0;
                    data = d;
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }
}
