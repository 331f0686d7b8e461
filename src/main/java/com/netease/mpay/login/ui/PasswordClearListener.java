/*
 * Click handler for the password clear icon; emptying the field fires PasswordTextWatcher, which
 * disables login and hides the icon.
 */
package com.netease.mpay.login.ui;

import android.view.View;

class PasswordClearListener implements View.OnClickListener{

    final MobileLoginFragment2 fragment;

    PasswordClearListener(MobileLoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.passwordInput.setText("");
    }
}
