/*
 * Cancel-button handler for the mobile register fragment: each click goes through
 * SafeClickListener and ends in the owner's callbacks.onCancel.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CancelClickListener2 extends ViewUtils.SafeClickListener {
    final MobileRegisterFragment owner;

    CancelClickListener2(MobileRegisterFragment owner) {
        this.owner=owner;
    }

    @Override
    protected void onSafeClick(View view) {
        owner.callbacks.onCancel();
    }
}
