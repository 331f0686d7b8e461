package com.netease.mpay.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ViewUtils;

/**
 * The SMS login button of MobileLoginFragment2 is enabled only while the code field holds
 * non-blank text.
 */
class SmsCodeTextWatcher implements TextWatcher {
    final MobileLoginFragment2 fragment;

    SmsCodeTextWatcher(MobileLoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ViewUtils.setButtonEnabled(fragment.smsLoginButton, !editable.toString().trim().equals(""));
    }
}
