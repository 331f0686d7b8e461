/*
 * Click handler that ends the email step by reporting a cancel through the owning
 * SetEmailFragment's callback, leaving the entered email untouched.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CancelLoginClick extends ViewUtils.ClickHandler {

    final SetEmailFragment owner;

    CancelLoginClick(SetEmailFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    protected void onViewClick(View v) {
        owner.callback.onCancel();
    }
}
