/*
 * Click handler whose every tap calls onCancel on the callback held by its SecuritySuccessFragment
 * owner.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ErrorCallbackAdapter extends ViewUtils.SafeClickListener {
    final SecuritySuccessFragment owner;

    ErrorCallbackAdapter(SecuritySuccessFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View widget) {
        owner.callback.onCancel();
    }
}
