/*
 * Click handler for the back control shown with MobileLoginFragment2; a tap calls onSuccess on the
 * fragment's loginCallbacks and does nothing else.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class BackClickListener extends ViewUtils.SafeClickListener{
    final MobileLoginFragment2 fragment;

    BackClickListener(MobileLoginFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onViewClick(View view) {
        fragment.loginCallbacks.onSuccess();
    }
}
