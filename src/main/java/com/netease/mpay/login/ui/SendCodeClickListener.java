/*
 * Click handler for MobileLoginFragment: it does not read the view and calls the fragment's
 * callback.onSuccess.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class SendCodeClickListener extends ViewUtils.SafeClickListener {
    final MobileLoginFragment owner;
    SendCodeClickListener(MobileLoginFragment fragment) {
        this.owner=fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.callback.onSuccess();
    }
}
