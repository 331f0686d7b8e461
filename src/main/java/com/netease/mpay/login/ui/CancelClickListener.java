/*
 * Click handler for the cancel control, installed by MobileLoginFragment2 in onResume; a tap calls
 * onCancel on the fragment's loginCallbacks.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CancelClickListener extends ViewUtils.SafeClickListener{

    final MobileLoginFragment2 fragment;

    CancelClickListener(MobileLoginFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onViewClick(View view) {
        fragment.loginCallbacks.onCancel();
    }
}
