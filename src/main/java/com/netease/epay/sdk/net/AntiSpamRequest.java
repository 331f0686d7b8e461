/*
 * Base for requests that carry an antiSpamInfo parameter, built once by PayUiUtils.getSecInfoJson
 * and cached in PaySession.configJson.
 */
package com.netease.epay.sdk.net;

import android.app.Activity;

import com.netease.epay.sdk.core.PaySession;
import com.netease.epay.sdk.util.PayUiUtils;

public class AntiSpamRequest extends BaseRequest {

    /**
     * Package-private shortcut for a request that is not cancelable.
     */
    AntiSpamRequest(Activity activity) {
        this(activity, false);
    }

    public AntiSpamRequest(Activity activity, boolean cancelable) {
        super(true, cancelable);
        // Once set, the cached value is reused by later requests for as long as
        // PaySession.configJson is non-null.
        if (PaySession.configJson == null) {
            PaySession.configJson = PayUiUtils.getSecInfoJson(activity, 0.0, 0.0);
        }
        addParam("antiSpamInfo", PaySession.configJson);
    }
}
