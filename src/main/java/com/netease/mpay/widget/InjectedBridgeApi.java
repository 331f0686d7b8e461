/*
 * Turns a page's alert() text into a call on the Callback: the text is parsed as JSON, its
 * "method" name picks one callback method, and "data" is passed on as text or as a filled
 * ServerApi object. dispatch returns true only when a known method was handled; false means the
 * text was not JSON, had no method, or named an unknown one.
 */
package com.netease.mpay.widget;

import android.app.Activity;

import com.netease.mpay.Logger;
import com.netease.mpay.ServerApi;

import org.json.JSONObject;

/**
 * The pages' calls into the app. The injected bridge script sends each call as an alert()
 * message holding JSON {"method": name, "data": value}; dispatch routes it to the callback.
 */
public class InjectedBridgeApi {
    public interface Callback {
        void onFinish(String json);

        void onAuthSuccess(ServerApi.AuthResult result);

        void onProfileUpdated(ServerApi.ServerAccount serverAccount);

        void onCallback(String callback);

        void onClose();

        void onShowMessage(String data);

        void onFavoriteSaved();

        void onEvent(String data);

        void onSdkResult(String data, ServerApi.ErrorDetail error);

        void onVerifyMobileSuccess();
    }

    private final Activity activity;
    private final String gameId;
    private final String deviceId;
    private final Callback callback;

    public InjectedBridgeApi(Activity activity, String gameId, String deviceId, Callback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    /** False when the message is not a bridge call. */
    public boolean dispatch(String message) {
        JSONObject call;
        try {
            // Plain alert text that is not JSON throws here and is reported as not a bridge call.
            call = new JSONObject(message);
        } catch (Exception e) {
            return false;
        }
        // A message without a "method" key yields null and is reported as not a bridge call.
        String method = call.optString("method", null);
        if (method == null) {
            return false;
        }
        // Data is read both ways: as text (an object value comes back as its JSON text) and as an
        // object, which is null when data is not a JSON object.
        String data = call.optString("data", null);
        JSONObject json = call.optJSONObject("data");
        if ("finish".equals(method)) {
            callback.onFinish(data);
        } else if ("auth_success".equals(method)) {
            callback.onAuthSuccess(ServerApi.fill(new ServerApi.AuthResult(), json));
        } else if ("profile_updated".equals(method)) {
            callback.onProfileUpdated(ServerApi.fill(new ServerApi.ServerAccount(), json));
        } else if ("callback".equals(method)) {
            callback.onCallback(data);
        } else if ("close".equals(method)) {
            callback.onClose();
        } else if ("show_message".equals(method)) {
            callback.onShowMessage(data);
        } else if ("favorite_saved".equals(method)) {
            callback.onFavoriteSaved();
        } else if ("event".equals(method)) {
            callback.onEvent(data);
        } else if ("sdk_result".equals(method)) {
            // With object data the payload is its "data" field and the error its "error" object;
            // e.g. {"method":"sdk_result","data":{"data":"ok"}} gives onSdkResult("ok", null).
            // With non-object data the raw text is passed and the error is null.
            JSONObject error = json == null ? null : json.optJSONObject("error");
            callback.onSdkResult(json == null ? data : json.optString("data", null),
                    error == null ? null : ServerApi.fill(new ServerApi.ErrorDetail(), error));
        } else if ("verify_mobile_success".equals(method)) {
            callback.onVerifyMobileSuccess();
        } else {
            // Unknown method names are logged and reported as not handled.
            Logger.log("unknown bridge call " + method);
            return false;
        }
        return true;
    }
}
