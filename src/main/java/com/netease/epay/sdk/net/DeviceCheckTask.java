/*
 * Sends the credentials held in EpayHelper as an AntiSpamRequest to SdkConstants.deviceRegistPath,
 * passing the task itself to DeviceCheckListener so the listener can reach activity, callback and
 * needConfirm. The public constructors take either any Activity, with needConfirm false, or a
 * ProgressActivity with an explicit needConfirm; both end in the private one.
 */
package com.netease.epay.sdk.net;

import android.app.Activity;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.ui.ProgressActivity;

/**
 * Registers the device and the caller's credentials with the server before a job; the reply
 * (session and password encode factor) goes to DeviceCheckListener, then to the callback.
 */
public class DeviceCheckTask {
    final Activity activity;
    final DeviceCallback callback;
    final boolean needConfirm;

    public DeviceCheckTask(Activity activity, DeviceCallback callback) {
        this(activity, callback, false);
    }

    public DeviceCheckTask(ProgressActivity activity, DeviceCallback callback, boolean needConfirm) {
        // The cast selects the private constructor; without it the call would pick this
        // constructor itself.
        this((Activity) activity, callback, needConfirm);
    }

    private DeviceCheckTask(Activity activity, DeviceCallback callback, boolean needConfirm) {
        this.activity = activity;
        this.callback = callback;
        this.needConfirm = needConfirm;
    }

    public void start() {
        send();
    }

    public void send() {
        // Values are read from EpayHelper at send time, so initUser, initPlatform and initSession
        // must have run first; nothing here checks for null.
        AntiSpamRequest request = new AntiSpamRequest(activity);
        request.addParam("userId", EpayHelper.userId);
        request.addParam("userToken", EpayHelper.userToken);
        request.addParam("platformKey", EpayHelper.platformKey);
        request.addParam("platformTime", EpayHelper.platformTime);
        request.addParam("platformSign", EpayHelper.platformSign);
        request.addParam("sessionExpire", EpayHelper.sessionExpire);
        request.startRequest(SdkConstants.deviceRegistPath, false, new DeviceCheckListener(this));
    }
}
