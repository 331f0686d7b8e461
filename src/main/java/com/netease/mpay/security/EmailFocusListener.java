/*
 * Focus listener for the email field that refreshes the clear button on every focus change and
 * wipes the prefilled text when focus arrives while an original address is held.
 */
package com.netease.mpay.security;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class EmailFocusListener implements View.OnFocusChangeListener {
    final SetEmailFragment owner;
    final EditText field;
    final ImageView clearButton;

    EmailFocusListener(SetEmailFragment fragment, EditText field, ImageView clearButton) {
        owner = fragment;
        this.field = field;
        this.clearButton = clearButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus never clears the field; the wipe also runs the text watcher, so
        // emailChanged is recomputed for the empty text.
        if (hasFocus && null != owner.email) {
            field.setText("");
        }
        owner.updateClearButton(field, clearButton);
    }
}
