/*
 * Refreshes the label after each edit; the other two callbacks do nothing.
 */
package com.netease.eplay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a reply's remaining-characters label up to date.
 */
class ReplyTextWatcher implements TextWatcher {
    final ReplyView2 view;

    ReplyTextWatcher(ReplyView2 view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clamped at zero: with a maxLength of 140 and 150 characters typed, the label shows 0,
        // not -10.
        view.remainCountView.setText(String.valueOf(Math.max(0, view.maxLength - s.length())));
    }
}
