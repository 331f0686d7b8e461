package com.netease.epay.sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Lets the done button of an SMS page (or the pay button of an SMS check) be pressed only while a code is typed.
 */
class SmsTextWatcher implements TextWatcher {
    private View button;
    private AddCardSmsActivity addCardSmsActivity;
    private ForgetPwdSmsActivity forgetPwdSmsActivity;

    SmsTextWatcher(AddCardSmsActivity activity) {
        addCardSmsActivity = activity;
    }

    SmsTextWatcher(ForgetPwdSmsActivity activity) {
        forgetPwdSmsActivity = activity;
    }

    SmsTextWatcher(View button) {
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View doneButton = button != null ? button : addCardSmsActivity != null ? addCardSmsActivity.doneButton : forgetPwdSmsActivity.doneButton;
        if (doneButton != null) {
            doneButton.setEnabled(s.length() > 0);
        }
    }
}
