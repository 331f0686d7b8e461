/*
 * Rewrites the owner's mobileInput into the PhoneUtils formatted form while keeping the caret the
 * same distance from the end. After every change it enables the login button only when
 * hasMobileInput holds, and it refreshes the clear button.
 */
package com.netease.mpay.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.widget.ViewUtils;

/**
 * 监听输入框以展示格式化的手机号
 */
class FormattedInputWatcher implements TextWatcher {

    FormattedInputWatcher(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            String sourcePhone = s.toString();
            String formattedPhone = PhoneUtils.formatPhoneInput(sourcePhone);
            // Rewrites only when formatting changes the text. The setText below runs this method
            // again, and that nested call does nothing more once the formatted text equals its
            // input.
            if (!formattedPhone.equals(sourcePhone)) {
                owner.mobileInput.setText(formattedPhone);
                // The edit ended at start+count, which was s.length()-(start+count) from the end,
                // and the caret keeps that distance. Example: s length 4, start 3, count 1 and a
                // formatted length of 5 give 5+3+1-4 = 5, which is the new end.
                owner.mobileInput.setSelection(formattedPhone.length() + start + count - s.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        ViewUtils.setButtonEnabled(owner.loginButton, owner.hasMobileInput());
        owner.updateClearButton(owner.mobileInput, owner.clearButton);
    }

    final MobileLoginFragment owner;
}
