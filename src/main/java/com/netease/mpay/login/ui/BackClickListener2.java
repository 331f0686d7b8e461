/*
 * Back-button handler for the mobile register fragment: a click calls onSuccess on the owner's
 * callbacks object.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class BackClickListener2 extends ViewUtils.SafeClickListener {
    final MobileRegisterFragment owner;
    BackClickListener2(MobileRegisterFragment owner) {
        this.owner=owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.callbacks.onSuccess();
    }
}
