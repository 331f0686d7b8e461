/*
 * Click handler for the skip-security button of the email verification screen, which is visible
 * only in the login flow; it calls onSkipSecurity.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class SkipSecurityListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    SkipSecurityListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onSkipSecurity();
    }
}
