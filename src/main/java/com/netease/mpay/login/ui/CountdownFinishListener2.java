/*
 * Countdown-finished hook given to the SMS fragment's CountdownTimer; when the countdown ends it
 * swaps the countdown text back to the resend-captcha link.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.widget.ViewUtils;

class CountdownFinishListener2 implements ViewUtils.CountdownTimer.CountdownListener {
    final SmsLoginFragment owner;

    CountdownFinishListener2(SmsLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCountdownFinished() {
        owner.showResendCaptcha();
    }
}
