/*
 * Click handler that showResendCaptcha installs on the get-captcha link; each tap starts a new
 * captcha request, which first restarts the countdown.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ResendCaptchaListener2 extends ViewUtils.SafeClickListener {
    final SmsLoginFragment owner;

    ResendCaptchaListener2(SmsLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.requestCaptcha(false);
    }
}
