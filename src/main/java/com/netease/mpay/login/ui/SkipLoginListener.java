/*
 * Click handler for the skip layout on the SMS login screen; it calls proceedToLogin(false), which
 * offers the server account list when one exists.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class SkipLoginListener extends ViewUtils.SafeClickListener {
    final SmsLoginFragment owner;

    SkipLoginListener(SmsLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.proceedToLogin(false);
    }
}
