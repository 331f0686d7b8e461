/*
 * Countdown listener for MobileRegisterFragment's captcha timer; when the timer finishes it calls
 * resetCaptchaButton, which hides the countdown and restores the resend button.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.widget.ViewUtils;

class CaptchaCountdownListener implements ViewUtils.CountdownTimer.CountdownListener{

    final MobileRegisterFragment fragment;

    CaptchaCountdownListener(MobileRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountdownFinished() {
        fragment.resetCaptchaButton();
    }
}
