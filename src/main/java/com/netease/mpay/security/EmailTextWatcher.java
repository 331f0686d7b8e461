/*
 * Text watcher on the email field that keeps the clear button in step with the text and records
 * whether the text has moved away from the prefilled masked address.
 */
package com.netease.mpay.security;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

class EmailTextWatcher implements TextWatcher {
    final SetEmailFragment owner;
    final EditText field;
    final ImageView clearButton;

    EmailTextWatcher(SetEmailFragment fragment, EditText field, ImageView clearButton) {
        owner = fragment;
        this.field = field;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateClearButton(field, clearButton);
        // True when there is no masked form or the text differs from it; typing a character and
        // deleting it again makes it false once more.
        owner.emailChanged = (null == owner.maskedEmail) ||
                !owner.maskedEmail.equals(field.getText().toString());
    }
}
