/*
 * Click handler for the cancel-login view that SmsLoginFragment wires in onResume; it calls
 * proceedToLogin(true), the others branch.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CancelLoginListener extends ViewUtils.SafeClickListener {
    final SmsLoginFragment owner;

    CancelLoginListener(SmsLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.proceedToLogin(true);
    }
}
