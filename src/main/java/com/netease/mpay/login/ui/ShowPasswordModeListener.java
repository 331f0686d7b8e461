/*
 * Click handler on the password inactive tab; it calls switchLoginMode(false), which shows the
 * password layout and wires the password field's listeners.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ShowPasswordModeListener extends ViewUtils.SafeClickListener{

    final MobileLoginFragment2 fragment;

    ShowPasswordModeListener(MobileLoginFragment2 fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    protected void onViewClick(View view) {
        /**
         * set mobile password login ui
         */
        fragment.switchLoginMode(false);
    }
}
