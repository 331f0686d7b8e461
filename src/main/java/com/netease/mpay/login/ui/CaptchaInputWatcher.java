package com.netease.mpay.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.netease.mpay.widget.ViewUtils;

/**
 * The login button of an SMS verify step (the guide or the verify fragment) is enabled only while
 * the captcha field holds non-blank text.
 */
class CaptchaInputWatcher implements TextWatcher {
    final Button loginButton;

    CaptchaInputWatcher(SmsLoginGuideFragment owner) {
        this.loginButton = owner.loginButton;
    }

    CaptchaInputWatcher(SmsLoginFragment owner) {
        this.loginButton = owner.loginButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ViewUtils.setButtonEnabled(loginButton, !editable.toString().trim().equals(""));
    }
}
