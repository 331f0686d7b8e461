/*
 * Focus listener on the password field that recomputes the clear icon on every focus change, so
 * the icon hides whenever the field loses focus.
 */
package com.netease.mpay.login.ui;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener{

    final MobileLoginFragment2 fragment;

    PasswordFocusListener(MobileLoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        fragment.updateClearIcon(fragment.passwordInput, fragment.passwordClearIcon);
    }
}
