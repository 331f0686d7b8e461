/*
 * Stand-in for the UnionPay plug-in's starter (the SDK is not served by Maven Central). It opens the plug-in's
 * pay screen (com.unionpay.uppay.PayActivity, also a stand-in) for the trade number; that screen answers as when
 * the player cancels.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    /** Starts paying the trade number tn; mode "00" is production, "01" test. */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
