/*
 * Click handler for the set-password page's cancel control; it forwards to the page callback's
 * onCancel.
 */
package com.netease.mpay.security;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CancelClick extends ViewUtils.SafeClickListener {
    final SetPasswordFragment page;

    CancelClick(SetPasswordFragment page) {
        super();
        this.page = page;
    }

    @Override
    protected void onSafeClick(View view) {
        page.callback.onCancel();
    }
}
