/*
 * Replaces the result-activity step of the shared pay-result handling with a TaggedEvent for
 * FRAGMENT_PAY_SMS, without calling the superclass step, so that step leads to the SMS fragment.
 */
package com.netease.epay.sdk.presenter;

import com.netease.epay.sdk.event.TaggedEvent;
import com.netease.epay.sdk.ui.BaseActivity;
import com.netease.epay.sdk.util.PayResultHandler;

import de.greenrobot.event.EventBus;

class SmsEventHandler extends PayResultHandler {

    final ShortPwdResponseListener listener;

    SmsEventHandler(ShortPwdResponseListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResultActivity(BaseActivity activity) {
        EventBus.getDefault().post(new TaggedEvent("FRAGMENT_PAY_SMS"));
    }
}
