/*
 * Click handler for the continue button of the login success screen; it runs onLoginClicked, the
 * same step as the handled activity result.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class SubmitListener extends ViewUtils.SafeClickListener {
    final LoginSuccessFragment owner;

    SubmitListener(LoginSuccessFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.onLoginClicked();
    }
}
