/*
 * Click handler that LoginSuccessFragment puts on the host cancel view; each tap calls the
 * listener's onCancel and nothing else.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class SkipLoginListener extends ViewUtils.SafeClickListener {
    final LoginSuccessFragment owner;

    SkipLoginListener(LoginSuccessFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.listener.onCancel();
    }
}
