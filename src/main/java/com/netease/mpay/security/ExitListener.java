/*
 * Click handler that VerifyEmailFragment puts on the host's cancel-login view in onResume; a tap
 * cancels through the callback.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ExitListener extends ViewUtils.SafeClickListener {
    final VerifyEmailFragment owner;

    ExitListener(VerifyEmailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onCancel();
    }
}
