/*
 * Click handler on the SMS inactive tab; it calls switchLoginMode(true), which shows the SMS
 * layout and hides the password layout.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ShowSmsModeListener extends ViewUtils.SafeClickListener{

    final MobileLoginFragment2 fragment;

    ShowSmsModeListener(MobileLoginFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onViewClick(View view) {
        /**
         * switch to mobile sms login
         */
        fragment.switchLoginMode(true);
    }
}
