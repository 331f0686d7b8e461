/*
 * Click handler for the verify-email layout, which is set only when a URL rule matched the email;
 * it passes the matched emailHint URL to the callback.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class EmailHintListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    EmailHintListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onEmailHint(owner.emailHint);
    }
}
