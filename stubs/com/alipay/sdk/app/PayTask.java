/*
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served by Maven Central). It answers as when the player
 * cancels in Alipay: resultStatus 6001 and no signed result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Pays the signed order text; the answer is "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}
