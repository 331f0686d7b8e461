/*
 * Listener handed to the guide's CountdownTimer. When the countdown finishes it calls
 * showResendCaptcha, so the user can request another code.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.widget.ViewUtils;

class ResendOnFinishListener implements ViewUtils.CountdownTimer.CountdownListener {

    ResendOnFinishListener(SmsLoginGuideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCountdownFinished() {
        owner.showResendCaptcha();
    }

    final SmsLoginGuideFragment owner;
}
