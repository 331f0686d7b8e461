package com.netease.epay.sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Lets the done button of an SMS page be pressed only while a code is typed.
 */
class SmsTextWatcher implements TextWatcher {
    private AddCardSmsActivity addCardSmsActivity;
    private ForgetPwdSmsActivity forgetPwdSmsActivity;

    SmsTextWatcher(AddCardSmsActivity activity) {
        addCardSmsActivity = activity;
    }

    SmsTextWatcher(ForgetPwdSmsActivity activity) {
        forgetPwdSmsActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Button doneButton = addCardSmsActivity != null ? addCardSmsActivity.doneButton : forgetPwdSmsActivity.doneButton;
        if (doneButton != null) {
            doneButton.setEnabled(s.length() > 0);
        }
    }
}
