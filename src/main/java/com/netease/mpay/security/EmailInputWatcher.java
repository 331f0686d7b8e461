/*
 * Watches the e-mail field of a SetEmailFragment and, after each edit, enables the fragment's send
 * button exactly when hasEmailText reports text; the other two callbacks do nothing.
 */
package com.netease.mpay.security;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.widget.ViewUtils;

/** Lets the send button work only while an address is typed. */
class EmailInputWatcher implements TextWatcher {
    final SetEmailFragment owner;

    EmailInputWatcher(SetEmailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change to the field, including text set in code, so the button state
        // follows the field's content.
        ViewUtils.setButtonEnabled(owner.sendButton, owner.hasEmailText());
    }
}
