package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** Sending the upload SMS (the request id to the server's number) through the device's SMS app. */
public class SmsLoginHelper {

    /** True when the device has telephony, so an SMS can be sent. */
    public static boolean canSendCaptcha(Activity activity) {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** Opens the SMS app with the number and the request id as the message. */
    public static void sendUploadSms(Activity activity, String number, String requestId) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", requestId);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            com.netease.mpay.Logger.log(e);
        }
    }
}
