/*
 * Click handler for the resend layout of the email verification screen; a tap only reports
 * onSuccess to the fragment's callback.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ResendEmailListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    ResendEmailListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onSuccess();
    }
}
