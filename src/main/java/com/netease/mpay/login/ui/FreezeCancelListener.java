/*
 * Click handler for the host's cancel button; a click tells the owning freeze fragment's callback
 * that the flow was cancelled.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class FreezeCancelListener extends ViewUtils.SafeClickListener {
    final AccountFreezeFragment owner;

    FreezeCancelListener(AccountFreezeFragment f) {
        owner = f;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.callback.onCancel();
    }
}
