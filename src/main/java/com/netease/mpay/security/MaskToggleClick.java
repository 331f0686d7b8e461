/*
 * Click handler that flips the password field's masking through SetPasswordFragment.setMasked,
 * which also updates the toggle label and the field's transformation.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class MaskToggleClick extends ViewUtils.ClickHandler {
    final SetPasswordFragment owner;

    MaskToggleClick(SetPasswordFragment fragment) {
        owner = fragment;
    }

    @Override
    protected void onViewClick(View v) {
        owner.setMasked(!owner.passwordMasked);
    }
}
