/*
 * Click handler bound to a MobileLoginFragment. A click reports completion by calling onSuccess on
 * that fragment's callback field, which is read at click time.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CaptchaBackClickListener extends ViewUtils.SafeClickListener {

    CaptchaBackClickListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.callback.onSuccess();
    }

    final MobileLoginFragment owner;
}
