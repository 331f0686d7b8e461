/*
 * Text watcher on the password field that runs both UI checks after each edit. The login button is
 * enabled when the trimmed text is non-empty, and the clear icon shows when the untrimmed text is
 * non-empty and the field is focused. So a spaces-only password leaves the button disabled but
 * still shows the icon.
 */
package com.netease.mpay.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ViewUtils;

class PasswordTextWatcher implements TextWatcher {

    final MobileLoginFragment2 fragment;

    PasswordTextWatcher(MobileLoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 重置 UI
        ViewUtils.setButtonEnabled(fragment.passwordLoginButton, fragment.hasText(fragment.passwordInput));
        // 重置密码清除按钮UI
        fragment.updateClearIcon(fragment.passwordInput, fragment.passwordClearIcon);

    }
}
