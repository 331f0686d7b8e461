/*
 * Click handler that showCaptchaButton attaches to the captcha button; a tap calls
 * requestCaptcha(false), which restarts the countdown and marks the send as user-initiated.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ResendCaptchaListener extends ViewUtils.SafeClickListener {

    final MobileLoginFragment2 fragment;

    ResendCaptchaListener(MobileLoginFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onViewClick(View v) {
        fragment.requestCaptcha(false);
    }

}
