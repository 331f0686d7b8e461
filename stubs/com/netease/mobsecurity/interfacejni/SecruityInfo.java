package com.netease.mobsecurity.interfacejni;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the device-security SDK (a native library that is not here). It reports only what
 * any app can read about the device, as the JSON the wallet sends along as "antiSpamInfo".
 */
public class SecruityInfo {
    private final Context context;

    public SecruityInfo(Context context) {
        this.context = context;
    }

    public String getSecInfo() {
        return info().toString();
    }

    public String getSecInfo(double latitude, double longitude) {
        JSONObject info = info();
        try {
            info.put("latitude", latitude);
            info.put("longitude", longitude);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info.toString();
    }

    private JSONObject info() {
        JSONObject info = new JSONObject();
        try {
            info.put("package", context.getPackageName());
            info.put("model", Build.MODEL);
            info.put("sdkInt", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }
}
