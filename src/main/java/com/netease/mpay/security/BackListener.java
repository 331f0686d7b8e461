/*
 * Click handler for the host activity's back view while the email verification screen is shown; it
 * reports onSuccess to the fragment's callback.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class BackListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    BackListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onSuccess();
    }
}
