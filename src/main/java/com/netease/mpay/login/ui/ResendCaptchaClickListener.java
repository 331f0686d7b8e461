/*
 * Click handler that showResendCaptcha installs on the get-captcha view. A click calls
 * sendCaptcha, which switches back to the countdown and starts a new send task.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ResendCaptchaClickListener extends ViewUtils.SafeClickListener {
    ResendCaptchaClickListener(SmsLoginGuideFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.sendCaptcha(false);
    }

    final SmsLoginGuideFragment owner;
}
