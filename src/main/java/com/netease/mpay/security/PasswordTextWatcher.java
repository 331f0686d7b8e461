/*
 * Keeps the set-password page in step with its password field after each edit. The next button is
 * enabled from hasPasswordText, the field and clear button are refreshed, and the strength level
 * is recomputed from the field.
 */
package com.netease.mpay.security;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.mpay.widget.ViewUtils;

class PasswordTextWatcher implements TextWatcher {
    final SetPasswordFragment page;
    final EditText passwordInput;
    final ImageView clearButton;

    PasswordTextWatcher(SetPasswordFragment page, EditText input, ImageView clear) {
        this.page = page;
        passwordInput = input;
        clearButton = clear;
    }

    @Override
    public void afterTextChanged(Editable e) {
        // Runs after every change, including ClearTextClick's setText, so clearing the field runs
        // all three updates again. The level set here is the one PasswordConfirmClick checks for
        // WEAK.
        ViewUtils.setButtonEnabled(this.page.nextButton, this.page.hasPasswordText());
        this.page.updatePasswordField(this.passwordInput, this.clearButton);
        this.page.strengthIndicator.updateLevel(this.page.evaluateStrength(this.passwordInput),
                this.page.resources);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
