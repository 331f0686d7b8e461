/*
 * Click listener that empties the email field; the new text passes through the field's text
 * watchers, which refresh the clear button and recompute emailChanged.
 */
package com.netease.mpay.security;

import android.view.View;
import android.widget.EditText;

class ClearEmailClick implements View.OnClickListener {
    final SetEmailFragment owner;
    final EditText field;

    ClearEmailClick(SetEmailFragment fragmnet, EditText field) {
        owner = fragmnet;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        field.setText("");
    }
}
